package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlans;

import io.reactivex.functions.Function;

import java.util.Objects;

/**
 * Passes the CallingPlans through unchanged after recording plan state from it as user attributes
 * of the presenter's tracking manager.
 */
public final class PlanUpdateFunction implements Function {
    public final CallingPlanPresenter settings;
    public final boolean trackProducts;

    @Override
    public final Object apply(Object object) {
        CallingPlanPresenter callingPlanViewModel = this.settings;
        boolean track = this.trackProducts;
        CallingPlans callingPlans = (CallingPlans)object;
        Objects.requireNonNull(callingPlanViewModel);
        // "mvp_plan" is rewritten on every call, so a response with no type "D" plan (or no active
        // plans at all) sets it back to false.
        boolean hasMvpPlan = false;
        for (CallingPlanActive callingPlanActive : callingPlans.getActivePlans()) {
            if (!"D".equals(callingPlanActive.getType())) continue;
            hasMvpPlan = true;
            break;
        }
        callingPlanViewModel.trackingManager.setUserAttribute("mvp_plan", hasMvpPlan);
        for (CallingPlanActive callingPlanActive : callingPlans.getActivePlans()) {
            // Records only the active plan whose product code equals the plan being purchased,
            // and only when tracking is on; no plan being purchased records nothing.
            if (!track || !(callingPlanActive instanceof CallingPlanActive) || callingPlanViewModel.purchasingProductCode == null || !callingPlanViewModel.purchasingProductCode.equals(callingPlanActive.getProductCode())) continue;
            callingPlanViewModel.trackingManager.setUserAttribute(StringBuilderFactory.startBuilder("plan_").append(callingPlanActive.getProductCode()).toString(), true);
            // A zero expiry leaves any earlier date key untouched. For product code "X1" the keys
            // are "plan_X1" and "plan_date_X1".
            if (callingPlanActive.getExpiryTimestamp() == 0L) continue;
            callingPlanViewModel.trackingManager.setTimestampAttribute(StringBuilderFactory.startBuilder("plan_date_").append(callingPlanActive.getProductCode()).toString(), callingPlanActive.getExpiryTimestamp());
        }
        return callingPlans;
    }

    public PlanUpdateFunction(CallingPlanPresenter callingPlanViewModel, boolean track) {
        this.settings = callingPlanViewModel;
        this.trackProducts = track;
    }
}
