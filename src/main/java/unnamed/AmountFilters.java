package unnamed;

import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.functions.Predicate;

/** Filters of balance streams. */
public final class AmountFilters {
    /** Lets through only amounts that have something to show. */
    public static final Predicate<CurrencyAmount> NON_EMPTY = amount -> !amount.isDisplayAmountEmpty();

    private AmountFilters() {
    }
}
