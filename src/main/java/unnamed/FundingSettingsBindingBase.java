package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the funding history screen's binding (fragment_funding): the list of funding entries and
 * the included toolbar (toolbar_boss). FundingSettingsBinding binds a FundingViewModel and a loading
 * flag that swaps the toolbar for the settings header.
 */
public abstract class FundingSettingsBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarBossBinding mboundView51;

    @Bindable
    protected FundingViewModel viewModel;

    @Bindable
    protected boolean loading;

    protected FundingSettingsBindingBase(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView, ToolbarBossBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.mboundView51 = toolbar;
    }

    public abstract void setViewModel(@Nullable FundingViewModel viewModel);

    public abstract void setLoading(boolean loading);
}
