package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.InitTopUpEmpty;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/** Functions of PaymentController's streams. */
public final class PaymentFunctions {

    /**
     * True for real top-up data and for an InitTopUpEmpty carrying an error; false for a plain
     * InitTopUpEmpty (not loaded yet), so waiting callers skip it.
     */
    public static final Predicate<InitTopUp> IS_LOADED = initTopUp ->
            !(initTopUp instanceof InitTopUpEmpty) || ((InitTopUpEmpty) initTopUp).getThrowable() != null;

    /** A failed balance request gives an empty amount, so the balance Single never fails. */
    public static final Function<Throwable, CurrencyAmount> BALANCE_FALLBACK = error -> new CurrencyAmount();

    private PaymentFunctions() {
    }
}
