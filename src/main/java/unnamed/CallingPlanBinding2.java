package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

/**
 * Data binding base for a calling plan view. The four views are fixed at construction, and
 * viewState and callingPlan are set through the abstract setters.
 */
public abstract class CallingPlanBinding2 extends ViewDataBinding {
    @Bindable
    public CallingPlanPresenter viewState;
    @Bindable
    public CallingPlan callingPlan;
    @NonNull
    public final RecyclerView plansList;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView tertiaryText;

    /**
     * The int is passed to ViewDataBinding as its count of observed local fields.
     */
    public CallingPlanBinding2(Object obj, View view, int i, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.plansList = recyclerView;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.tertiaryText = textView3;
    }

    public abstract void setCallingPlan(@Nullable CallingPlan callingPlan);

    public abstract void setViewState(@Nullable CallingPlanPresenter callingPlanViewModel);
}
