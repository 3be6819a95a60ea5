package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber;

import io.reactivex.functions.Function;

/**
 * Makes the list item of one destination number of the plan shown by the details screen. kind is
 * the role the caller gives the mapper; the plan details list is the only one (1).
 */
public final class DestinationItemMapper implements Function<PlanDestinationNumber, CallingPlanItem> {
    public final CallingPlanDetailsViewModel viewModel;
    public final int kind;

    public DestinationItemMapper(CallingPlanDetailsViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public CallingPlanItem apply(PlanDestinationNumber number) {
        return new CallingPlanItem(number, viewModel);
    }
}
