/*
 * Binds a layout whose only mapped view is a FrameLayout root, with no variables and no observed
 * fields. executeBindings just clears the flag that invalidateAll sets, setVariable returns true
 * for every id without storing anything, and field changes never request a rebind.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SimpleBinding extends FrameLayoutBinding {
    public long dirtyFlags = -0x1L;

    public SimpleBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // mapBindings with one slot returns the container at index 0, and 0 observed fields are
        // declared since nothing is watched.
        super(dataBindingComponent, root, 0, (FrameLayout) ViewDataBinding.mapBindings(dataBindingComponent, root, 1, null, null)[0]);
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
