package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class TopUpResultMapper implements Function<Object, SingleSource<TopUp>> {

    public final PaymentController controller;

    /** The card top-up request this answer belongs to (null when built from the controller only). */
    public final String creditCardCvc;
    public final boolean autoRecharge;
    public final CurrencyAmount initialAmount;
    public final String productId;
    public final Long promoId;

    public TopUpResultMapper(PaymentController paymentController) {
        this(paymentController, null, false, null, null, null);
    }

    public TopUpResultMapper(PaymentController paymentController, String creditCardCvc, boolean autoRecharge,
                             CurrencyAmount initialAmount, String productId, Long promoId) {
        this.controller = paymentController;
        this.creditCardCvc = creditCardCvc;
        this.autoRecharge = autoRecharge;
        this.initialAmount = initialAmount;
        this.productId = productId;
        this.promoId = promoId;
    }

    /**
     * On success the balance and init data are refreshed and the TopUp is emitted; a top-up pending
     * 3DS is emitted unrefreshed. On failure nothing is refreshed, and an error Single is returned instead.
     */
    @Override
    public final SingleSource<TopUp> apply(Object obj) {
        Single<TopUp> result;
        PaymentController paymentController = this.controller;
        TopUp topUp = (TopUp) obj;
        if (topUp.isSuccess()) {
            paymentController.refreshInitTopUp(true);
            paymentController.updateBalance(topUp.getTransaction().getBalance());
            result = new JustSingle<>(topUp);
        } else if (topUp.isPending3ds()) {
            // A card top-up that asks for 3DS goes on to its subscriber, which opens the 3DS page.
            result = new JustSingle<>(topUp);
        } else {
            result = new ErrorSingle<>(new RxFunctions.ErrorHolder(new Exception("TopUp Boss Card Failed")));
        }
        return result;
    }
}
