package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The balance from top-up data that was waited for; when it has none to show (also after a failed
 * load), the balance is requested on its own.
 */
public final class BalanceAfterInitMapper implements Function<InitTopUp, SingleSource<CurrencyAmount>> {
    public final PaymentController controller;
    public final int kind;

    public BalanceAfterInitMapper(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public SingleSource<CurrencyAmount> apply(InitTopUp initTopUp) {
        CurrencyAmount balance = initTopUp.getBalance();
        if (balance != null && !balance.isDisplayAmountEmpty()) {
            return Single.just(balance);
        }
        return controller.fetchBalance();
    }
}
