package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the blocked-users settings layout (fragment_blocked_users): it binds only
 * the blocked contacts view model that BlockedUsersFragment hands it.
 */
public abstract class BaseSettingsBinding extends ViewDataBinding {

    @Bindable
    public BlockedContactsViewModel viewModel;

    protected BaseSettingsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable BlockedContactsViewModel viewModel);
}
