package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Data-binding base of the blocked-users settings layout (fragment_blocked_users): the included
 * settings header and the list of blocked contacts, bound to the blocked contacts view model that
 * BlockedUsersFragment hands it. SettingsLayoutBinding is its implementation.
 */
public abstract class BaseSettingsBinding extends ViewDataBinding {
    public final ImageViewBinding settingsHeader;
    public final RecyclerView settingsList;

    @Bindable
    public BlockedContactsViewModel viewModel;

    protected BaseSettingsBinding(Object bindingComponent, View root, int localFieldCount,
                                  ImageViewBinding settingsHeader, RecyclerView settingsList) {
        super(bindingComponent, root, localFieldCount);
        this.settingsHeader = settingsHeader;
        this.settingsList = settingsList;
    }

    public abstract void setViewModel(@Nullable BlockedContactsViewModel viewModel);
}
