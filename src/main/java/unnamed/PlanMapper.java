/*
 * Acts as one of two RxJava mapping functions, chosen by kind. Kind 0 looks up a rate by name in a
 * list, and any other kind attaches a plan detail to a fixed plan.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDetail;

import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public final class PlanMapper implements Function {
    public final int kind;
    public final Object target;

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                String key = (String) this.target;
                Iterator it = ((List) obj).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // When nothing matches, including an empty list, the result is a new
                        // default CallingRateInfo rather than null, because RxJava rejects null
                        // results from a mapper.
                        return new CallingRateInfo();
                    }
                    CallingRateInfo next = (CallingRateInfo) it.next();
                    // The name comparison ignores case, and the first matching entry wins.
                    if (key.equalsIgnoreCase(next.name)) {
                        return next;
                    }
                }
            default:
                CallingPlan plan = (CallingPlan) this.target;
                CallingPlanDetail detail = (CallingPlanDetail) obj;
                plan.getProductCode();
                detail.isEmpty();
                // Mutates the target plan and returns that same object.
                plan.setCallingPlanDetail(detail);
                return plan;
        }
    }

    public PlanMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
