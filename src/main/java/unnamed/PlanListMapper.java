/*
 * Two shared instances, PLANS_TO_LIST with kind 0 and LIST_PASSTHROUGH with kind 1, cover both
 * branches of apply. Input of the wrong type throws ClassCastException.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlans;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rx mapping function chosen by kind: 0 flattens CallingPlans into one list, any other kind turns
 * a List into the completed CompletableEmpty.INSTANCE.
 */
final public class PlanListMapper implements Function {

    public static final PlanListMapper PLANS_TO_LIST = new PlanListMapper(0);
    public static final PlanListMapper LIST_PASSTHROUGH = new PlanListMapper(1);

    public final int kind;

    public PlanListMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0: {
                CallingPlans plans = ((CallingPlans) o);
                // Each plan array is read several times, so a null array fails here with
                // NullPointerException.
                int count = plans.getActivePlans().length + plans.getAvailablePlans().length
                        + plans.getDisablePlans().length;
                int activeCount = plans.getActivePlans().length;
                int availableCount = plans.getAvailablePlans().length;
                int disabledCount = plans.getDisablePlans().length;
                // Sized to the total and filled in order: active, then available, then disabled
                // plans. For example, 2 active, 3 available and 1 disabled give six elements with
                // the disabled plan last.
                ArrayList list = new ArrayList<>(count);
                list.addAll(Arrays.asList(plans.getActivePlans()));
                list.addAll(Arrays.asList(plans.getAvailablePlans()));
                list.addAll(Arrays.asList(plans.getDisablePlans()));
                return list;
            }
            default: {
                // The list's contents are never read; the result is always the already completed
                // Completable, so downstream only sees completion.
                List list = (List) o;
                return CompletableEmpty.INSTANCE;
            }
        }
    }
}
