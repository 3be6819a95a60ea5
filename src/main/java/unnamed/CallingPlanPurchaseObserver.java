/*
 * Receives the single result of a calling-plan purchase and reports it to the presenter given at
 * construction. onSubscribe stores the subscription in the presenter's purchaseDisposable, and
 * both onSuccess and onError dispose that field, so they rely on onSubscribe running first. Only a
 * status of exactly "success" clears the pending plan and selected offer and reports completion;
 * any other status or error shows the generic funds error.
 */
package unnamed;

import io.reactivex.SingleObserver;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanPurchaseResponse;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanPurchaseObserver implements SingleObserver<CallingPlanPurchaseResponse> {
    public final CallingPlanPresenter owner;

    public CallingPlanPurchaseObserver(CallingPlanPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
        owner.purchaseDisposable = d;
    }

    @Override
    public void onSuccess(@io.reactivex.annotations.NonNull CallingPlanPurchaseResponse callingPlanPurchaseResponse) {
        owner.purchaseDisposable.dispose();
        callingPlanPurchaseResponse.getStatus();
        if ("success".equals(callingPlanPurchaseResponse.getStatus())) {
            // The pending subscription is disposed and nulled together, so later checks of the
            // field see no live subscription.
            if (owner.pendingDisposable != null) {
                owner.pendingDisposable.dispose();
                owner.pendingDisposable = null;
            }
            owner.pendingPlan = null;
            owner.purchaseData.selectedOffer = null;
            owner.onPurchaseFinished(true);
        } else {
            owner.showError(owner.context.getString(R.string.funds_generic_error));
        }
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        owner.purchaseDisposable.dispose();
        owner.showError(owner.context.getString(R.string.funds_generic_error));
    }
}
