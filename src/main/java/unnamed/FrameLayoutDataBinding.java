/*
 * Abstract data binding for a layout rooted in a FrameLayout that includes a toolbar binding. The
 * constructor passes the binding component, root view and local field count to ViewDataBinding and
 * keeps both views. Subclasses implement setViewModelBinding to set the bindable viewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutDataBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ToolbarBossBinding headerBinding;
    @Bindable
    public BaseViewModel viewModel;

    public FrameLayoutDataBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout, ToolbarBossBinding headerBinding) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
    }

    public abstract void setViewModelBinding(@Nullable BaseViewModel viewModel);
}
