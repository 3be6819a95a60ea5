/*
 * Confirm handler for the cancel-plan dialog: it closes the dialog, then, only when the viewed
 * plan is active, shows loading and sends the cancel request for that plan's product and
 * transaction. The result comes back on the main thread to CancelPlanResultObserver.
 */
package unnamed;

import android.app.Dialog;

import com.obnezo.app.payment.calling_plan.api.CallingPlansModifyingApi;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;

public class CancelPlanClickListener extends CallingPlanDialogState {

    public final CallingPlanDetailsViewModel presenter;

    public CancelPlanClickListener(CallingPlanDetailsViewModel presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The dialog is cancelled first, so it closes even when no plan is active; in that case no
        // request is sent and loading is never turned on.
        dialog.cancel();

        CallingPlan callingPlan = presenter.callingPlan;
        if (callingPlan instanceof CallingPlanActive) {
            CallingPlanPresenter planViewModel = presenter.loadingState;
            CallingPlanActive activePlan = (CallingPlanActive) callingPlan;
            if (activePlan != null) {
                planViewModel.setLoading(true);
                PurchaseErrorMapper repository = planViewModel.purchaseFlow;
                String productCode = activePlan.getProductCode();
                String transactionId = activePlan.getTransactionId();
                // Only product code and transaction id are sent, with the ad, impression and
                // source slots null; the call runs on the IO scheduler and its errors map with tag
                // 2.
                repository.modifyingApi.cancelPlanSubscription(new CallingPlansModifyingApi.PlanSubscriptionRequest(productCode,
                        transactionId, null, null, null)).onErrorResumeNext(new PurchaseResultMapper(repository, 2)).subscribeOn(AppSchedulers.io)
                        .observeOn(MainThreadSchedulers.mainThread()).subscribe(new CancelPlanResultObserver(planViewModel));
            }
        }
    }
}
