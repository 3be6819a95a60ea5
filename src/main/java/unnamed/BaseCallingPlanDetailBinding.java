package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

/**
 * Base of the fragment_purchase_calling_plan binding: the plan chosen for purchase, whether it
 * renews automatically, and the calling plans model that buys it.
 */
public abstract class BaseCallingPlanDetailBinding extends ViewDataBinding {

    @Bindable
    public CallingPlan mPlan;
    @Bindable
    public boolean mAutoRenew;
    @Bindable
    public CallingPlanPresenter mViewModel;

    public BaseCallingPlanDetailBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPlan(@Nullable CallingPlan plan);

    public abstract void setAutoRenew(boolean autoRenew);

    public abstract void setViewModel(@Nullable CallingPlanPresenter viewModel);
}
