package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Binding of the invite contact selection screen (fragment_invite_selection). */
public abstract class InviteBinding extends ViewDataBinding {

    @Bindable
    public InviteViewModel mViewModel;

    public InviteBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable InviteViewModel viewModel);
}
