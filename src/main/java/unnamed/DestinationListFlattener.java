package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber;

import io.reactivex.functions.Function;

import java.util.Arrays;

/** Turns a plan's destination numbers into a list, so each number goes on as an item of its own. */
public final class DestinationListFlattener implements Function<PlanDestinationNumber[], Iterable<PlanDestinationNumber>> {
    public static final DestinationListFlattener INSTANCE = new DestinationListFlattener();

    @Override
    public Iterable<PlanDestinationNumber> apply(PlanDestinationNumber[] numbers) {
        return Arrays.asList(numbers);
    }
}
