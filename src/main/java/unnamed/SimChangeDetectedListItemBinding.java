/*
 * Abstract base for the generated binding of a list item layout tied to
 * SimChangeDetectedListItemViewModel. It holds the bindable view model field that subclasses fill
 * through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.sim_change.SimChangeDetectedListItemViewModel;

public abstract class SimChangeDetectedListItemBinding extends ViewDataBinding {
    @Bindable
    public SimChangeDetectedListItemViewModel simChangeViewModel;

    public abstract void setViewModel(@Nullable SimChangeDetectedListItemViewModel simChangeDetectedListItemViewModel);

    public SimChangeDetectedListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton closeButton2) {
        // Passes the component, root view and observed field count straight to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
