package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the layout_settings_home binding: the included settings header and the settings list.
 * SettingsHomeBindingImpl is its implementation.
 */
public abstract class SettingsHomeBinding extends ViewDataBinding {
    public final ImageViewBinding settingsHeader;
    public final RecyclerView settingsList;
    @Bindable
    public SettingsViewModel viewModel;

    public SettingsHomeBinding(Object component, View root, int localFieldCount, ImageViewBinding settingsHeader,
                               RecyclerView settingsList) {
        super(component, root, localFieldCount);
        this.settingsHeader = settingsHeader;
        this.settingsList = settingsList;
    }

    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);
}
