/*
 * Turns an ad-clicked event into the Single that performs a BossShare transfer to the presenter's
 * selected contact. The event's ad id and impression id travel with the amount, quantity and
 * currency into the request. Errors are remapped by TransferErrorMapper, the reply passes through
 * TopUpMapper, ResultHandler runs on success, and TaskDispatcher yields the final value.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.bossshare.BossShareController;
import com.obnezo.app.payment.bossshare.TransferErrorMapper;

import io.reactivex.functions.Function;

public final class BossShareTransferFunction implements Function {
    public final BossShareFundsViewModel presenter;
    public final int amount;
    public final int quantity;
    public final String currency;

    public BossShareTransferFunction(BossShareFundsViewModel bossShareFundsPresenter, int amount, int quantity, String currency) {
        this.presenter = bossShareFundsPresenter;
        this.amount = amount;
        this.quantity = quantity;
        this.currency = currency;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        BossShareFundsViewModel presenter = this.presenter;
        int amount = this.amount;
        int quantity = this.quantity;
        String currency = this.currency;
        // The upstream item must be an AdController.AdClickedEvent; any other type fails with a
        // ClassCastException.
        AdController.AdClickedEvent showedAd = (AdController.AdClickedEvent) obj;
        PaymentController paymentController = presenter.paymentController;
        // selectedContact is read when the event arrives, not at construction, so the presenter
        // must have a contact chosen by then.
        String userId = presenter.selectedContact.getUserId();
        String adId = showedAd.adId;
        Long impressionId = showedAd.impressionId;
        BossShareController bossShareController = paymentController.bossShareController;
        return bossShareController.modifyingApi.transfer("android", userId, amount, quantity, currency, null, adId, impressionId).onErrorResumeNext(new TransferErrorMapper(bossShareController)).flatMap(new TopUpMapper(paymentController)).doOnSuccess(new ResultHandler(paymentController, 1)).flatMap(new TaskDispatcher(presenter, 1));
    }
}
