package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the settings rates layout (fragment_rates): it binds the rates view model
 * SettingsRatesFragment hands it.
 */
public abstract class FragmentRatesBinding extends ViewDataBinding {

    @Bindable
    public RatesViewModel viewModel;

    protected FragmentRatesBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable RatesViewModel viewModel);
}
