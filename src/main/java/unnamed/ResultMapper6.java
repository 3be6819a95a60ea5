/*
 * RxJava Function in which kind selects one of two mappings. Kind 0 stores the received
 * PlanDestinationNumber array on the view model's callingPlan and passes it on. Every other kind
 * treats the input as a String and returns the AuthSessionManager's logout call with
 * retryWhen(RetryWithDelay) attached.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber;

import io.reactivex.functions.Function;

public final class ResultMapper6 implements Function {
    public final int kind;
    public final Object target;

    public ResultMapper6(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                CallingPlanDetailsViewModel callingPlanDetailsViewModel = (CallingPlanDetailsViewModel) this.target;
                PlanDestinationNumber[] planDestinationNumberArr = (PlanDestinationNumber[]) obj;
                callingPlanDetailsViewModel.callingPlan.setPlanDestinationNumbers(planDestinationNumberArr);
                // Returning the same array lets the stream carry on with it after the side effect.
                return planDestinationNumberArr;
            default:
                return ((AuthSessionManager) this.target).dtcModifyingApi.logout((String) obj).retryWhen(new RetryWithDelay());
        }
    }
}
