package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.maintenance.MaintenanceDialog;

/**
 * Binding of the maintenance dialog (layout maintenance_dialog) to its MaintenanceDialog model.
 */
public abstract class MaintenanceDialogBinding extends ViewDataBinding {
    @Bindable
    @Nullable
    public MaintenanceDialog viewModel;

    public MaintenanceDialogBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public MaintenanceDialog getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable MaintenanceDialog viewModel);
}
