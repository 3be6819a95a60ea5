package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_support_home: the support screen bound to its ProfileViewModel.
 */
public abstract class FragmentSupportHomeBinding extends ViewDataBinding {

    @Bindable
    protected ProfileViewModel mViewModel;

    protected FragmentSupportHomeBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
}
