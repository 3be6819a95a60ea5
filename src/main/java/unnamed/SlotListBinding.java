package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the fragment_auto_recharge_success binding: the funds services grid shown after
 * auto-recharge was turned on.
 */
public abstract class SlotListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;
    @Bindable
    public FundsHomeViewModel2 mViewModel;

    public SlotListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView list) {
        super(bindingComponent, root, localFieldCount);
        this.list = list;
    }

    public abstract void setViewModel(@Nullable FundsHomeViewModel2 viewModel);
}
