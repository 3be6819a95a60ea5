/*
 * Abstract data binding for a calling-plan destinations layout: it holds the recycler view and two
 * bindable variables, the locale state and the destination, whose setters a generated subclass
 * implements.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDestination;

public abstract class CallingPlanDestinationsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    public DestinationAdapter.LocaleInfo state;
    @Bindable
    public CallingPlanDestination destination;

    public CallingPlanDestinationsBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Both setters accept null; what a null value shows is left to the implementing subclass.
     */
    public abstract void setState(@Nullable DestinationAdapter.LocaleInfo state);

    public abstract void setDestination(@Nullable CallingPlanDestination destination);

}
