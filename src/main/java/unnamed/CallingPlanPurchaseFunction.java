/*
 * Turns an ad click into the Single for buying or extending a calling plan, using the plan,
 * product code and auto-renew choice captured at construction. apply picks one of two requests
 * from the presenter's purchase flow and wraps each in its own PurchaseResultMapper for errors.
 * The Single is returned without being subscribed, so the caller runs it.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.calling_plan.api.CallingPlansModifyingApi;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanPurchaseResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Maps an AdClickedEvent into a purchase Single. Both requests forward the ad id, the impression
 * id and the 3DS transaction of the card check (repository.transactionId).
 */
public final class CallingPlanPurchaseFunction implements Function {

    public final CallingPlanPresenter presenter;
    public final boolean autoRenew;
    public final CallingPlan currentPlan;
    public final String productCode;

    public CallingPlanPurchaseFunction(CallingPlanPresenter presenter, boolean autoRenew,
            CallingPlan currentPlan, String productCode) {
        this.presenter = presenter;
        this.autoRenew = autoRenew;
        this.currentPlan = currentPlan;
        this.productCode = productCode;
    }

    @Override
    public final Object apply(Object obj) {
        Single<CallingPlanPurchaseResponse> purchase;

        // Fields are copied into locals; they are fixed for this instance, so every apply with a
        // new ad click reuses the same plan and product.
        CallingPlanPresenter presenter = this.presenter;
        boolean autoRenew = this.autoRenew;
        CallingPlan currentPlan = this.currentPlan;
        String productCode = this.productCode;

        // The input must be an AdClickedEvent; any other type throws ClassCastException here.
        AdController.AdClickedEvent adClickedEvent = (AdController.AdClickedEvent) obj;

        // An active plan without auto-renew gets a subscription added; otherwise the plan is bought
        if (autoRenew
                && currentPlan instanceof CallingPlanActive
                && !currentPlan.isAutoRenewActive()) {
            // Example: autoRenew true on an active plan whose auto-renew is off adds a
            // subscription to that plan; autoRenew false, a plan that is not active, or auto-renew
            // already on all go to buyCallingPlan instead.
            CallingPlanActive autoBackFill = (CallingPlanActive) currentPlan;

            PurchaseErrorMapper repository = presenter.purchaseFlow;
            String source = repository.transactionId;
            // oldTransactionId names the active plan to extend, kept apart from the card check's
            // transaction id held in source.
            String oldTransactionId = autoBackFill.getTransactionId();

            // Errors map through PurchaseResultMapper with tag 2, the same tag the cancel-plan
            // flow uses for its subscription request.
            purchase = repository.modifyingApi
                    .addPlanSubscription(new CallingPlansModifyingApi.PlanSubscriptionRequest(
                            productCode,
                            oldTransactionId,
                            adClickedEvent.adId,
                            adClickedEvent.impressionId,
                            source
                    ))
                    .onErrorResumeNext(new PurchaseResultMapper(repository, 2));
        } else {
            PurchaseErrorMapper repository = presenter.purchaseFlow;
            String source = repository.transactionId;

            // The buy request carries the auto-renew choice itself; its errors map with tag 1.
            purchase = repository.modifyingApi
                    .buyCallingPlan(new CallingPlansModifyingApi.BuyCallingPlanRequest(
                            productCode,
                            autoRenew,
                            adClickedEvent.adId,
                            adClickedEvent.impressionId,
                            source
                    ))
                    .onErrorResumeNext(new PurchaseResultMapper(repository, 1));
        }

        return purchase;
    }
}
