/*
 * Concrete data binding for a toolbar layout: the icon, title, enabled and view model setters each
 * store a value, set a dirty bit and request a rebind, and executeBindings later pushes the title
 * into the TextView and the icon, enabled state and BaseActivity into the toolbar through
 * BindingAdapters.bindToolbar. The bits are icon 1, title 2, enabled 8, view model 16 and full
 * invalidation 32.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;

public class ToolbarLayoutBinding extends ToolbarBossBinding {

    @NonNull
    public final TextView titleText;
    /**
     * Pending-change bitmask guarded by synchronized(this); the -1 start is replaced by 32 when
     * the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    public ToolbarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the three bound views: index 0 the AppBarLayout, 1 the Toolbar
        // passed to the superclass, 2 the title TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ToolbarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] res) {
        super(bindingComponent, root, 0, (Toolbar)res[1]);
        ((AppBarLayout)res[0]).setTag(null);
        this.titleText = (TextView)res[2];
        this.titleText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Schedules the first pass with both binding groups dirty.
        invalidateAll();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(586);
        super.requestRebind();
    }

    @Override
    public void setCollapsible(boolean collapsible) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        this.notifyPropertyChanged(540);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BaseActivity viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter that runs during this pass
            // sets a fresh bit and requests another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable icon = this.icon;
        String title = this.title;
        boolean enabled = this.enabled;
        BaseActivity viewModel = this.viewModel;

        // 57 is 1|8|16|32 and 34 is 2|32: a title change alone updates only the TextView, while an
        // icon, enabled or view model change rebinds the toolbar with all three current values;
        // invalidateAll's 32 runs both.
        long mDirtyFlag = 57;
        if ((dirtyFlags & 34) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & mDirtyFlag) != 0) {
            BindingAdapters.bindToolbar(this.toolbar, enabled, viewModel, icon);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so field changes never
        // trigger a rebind here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Routes known variable ids to their setters and returns false for any other id.
        boolean variableSet = true;
        if (59 == variableId) {
            setIcon((Drawable) value);
        } else if (586 == variableId) {
            setTitle((String) value);
        } else if (280 == variableId) {
            setCollapsible((boolean) value);
        } else if (540 == variableId) {
            setEnabled((boolean) value);
        } else if (6 == variableId) {
            setViewModel((BaseActivity) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
