/*
 * Works as an RxJava Function whose behaviour depends on kind. Any non-zero kind turns an
 * InitTopUp into a Completable that stores or clears the PaymentController's calling rates. Kind 0
 * turns an ad-click event into a Completable that sets auto-recharge for the view model's selected
 * tier. The source must have the type its branch casts to, or the cast throws ClassCastException.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Objects;

public final class ActionFunction implements Function {
    public final int kind;
    public final Object source;

    public ActionFunction(Object source, int n) {
        this.kind = n;
        this.source = source;
    }

    @Override
    public final Object apply(Object object) {
        int n = this.kind;
        if (n != 0) {
            PaymentController paymentController = (PaymentController)this.source;
            InitTopUp initTopUp = (InitTopUp)object;
            Objects.requireNonNull(paymentController);
            Completable completable;
            // When rates are present, completion waits for the store Single; when they are absent,
            // the holder is cleared at once and an empty Completable is returned.
            if (initTopUp.getCallingRates() != null) {
                Single single = paymentController.callingRatesHolder.store(initTopUp.getCallingRates());
                completable = new SingleToCompletable<>(single);
            } else {
                paymentController.callingRatesHolder.clear();
                completable = EmptyCompletable.INSTANCE;
            }
            return completable;
        }
        AutoRechargeViewModel autoRechargeViewModel = (AutoRechargeViewModel)this.source;
        AdController.AdClickedEvent adClickedEvent = (AdController.AdClickedEvent)object;
        // The request runs on the background scheduler and its result is delivered on the main
        // thread; n is 0 in this branch, so ResultHandler2 receives kind 0.
        return new ActionCompletable(autoRechargeViewModel.paymentController.setAutoRecharge(autoRechargeViewModel.selectedTier.sendValue(), autoRechargeViewModel.selectedTier.currencyDivisor(), autoRechargeViewModel.selectedTier.currency(), adClickedEvent.adId, adClickedEvent.impressionId).subscribeOn(RxSchedulers.background).observeOn(MainThreadSchedulers.mainThread()), new ResultHandler2(autoRechargeViewModel, n));
    }
}
