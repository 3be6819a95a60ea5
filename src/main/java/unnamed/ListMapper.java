package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber;

import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;

/**
 * RxJava function with two behaviours chosen by mode. Mode 0 turns a PlanDestinationNumber array
 * into a List. Any other mode re-notifies the CountryItems in a list and returns the list
 * unchanged.
 */
public final class ListMapper implements Function {

    /**
     * These shared instances cover the two modes, so callers do not need to create their own.
     */
    public static final ListMapper AS_LIST =
            new ListMapper(0);
    public static final ListMapper NOTIFY_CHANGED =
            new ListMapper(1);

    public final int mode;

    public ListMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object array) {
        // Only 0 selects array conversion; mode 1 and any other value take the list branch.
        if (this.mode == 0) {
            // Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
            // throws.
            return Arrays.asList((PlanDestinationNumber[]) array);
        } else {
            List list = (List) array;
            for (BaseFlexibleItem item : (List<BaseFlexibleItem>) list) {
                // Items of any other BaseFlexibleItem type pass through without notification.
                if (item instanceof CountryItem) {
                    // 464 is a generated data-binding property id
                    ((CountryItem) item).notifyPropertyChanged(464);
                }
            }
            return list;
        }
    }
}
