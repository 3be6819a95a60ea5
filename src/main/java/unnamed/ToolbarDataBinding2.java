/*
 * Binds a toolbar layout: an AppBarLayout holding a Toolbar, a title TextView and a menu
 * ImageButton. Each setter stores its value, sets a dirty bit under the object's lock, notifies
 * its property id and requests a rebind. executeBindings snapshots and clears the bits, then
 * updates only the views whose bits were set. setVariable maps property ids to the same setters,
 * so both routes mark the same bits.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;

public class ToolbarDataBinding2 extends ToolbarBindingBase {

    /**
     * Bits: 1 navigation icon, 2 title, 4 click handler, 8 icon, 16 expanded, 32 view model, 64
     * full invalidation. The field starts with every bit set, and the constructor's invalidateAll
     * then replaces it with 64.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageButton menuButton;

    /**
     * bindings holds the four mapped views in order: app bar, toolbar, title and menu button.
     * Their tags are cleared, and invalidateAll queues the first full bind.
     */
    private ToolbarDataBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar) bindings[1]);
        final AppBarLayout appBar = (AppBarLayout) bindings[0];
        appBar.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.menuButton = (ImageButton) bindings[3];
        this.menuButton.setTag(null);
        this.toolbar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public ToolbarDataBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views under root for the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    @Override
    public void setViewModel(@Nullable BaseActivity viewModel) {
        this.viewModel = viewModel;
        // The lock pairs with the snapshot in executeBindings, so this bit is either seen by the
        // current pass or kept for the next one.
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(231);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(232);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(540);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(586);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Drawable navigationIcon = this.navigationIcon;
        String title = this.title;
        View.OnClickListener clickHandler = this.clickHandler;
        Drawable icon = this.icon;
        boolean expanded = this.expanded;
        BaseActivity viewModel = this.viewModel;
        // Masks: 113 = 64|32|16|1 gates the toolbar, 68 = 64|4 the click listener, 72 = 64|8 the
        // icon, and 66 = 64|2 the title. Example: after only setIcon, flags is 8, so only the
        // button image is reset.
        long toolbarDirty = 113L & flags;
        long clickDirty = 68L & flags;
        long iconDirty = 72L & flags;
        if ((66L & flags) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }

        if (clickDirty != 0L) {
            this.menuButton.setOnClickListener(clickHandler);
        }

        if (iconDirty != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.menuButton, icon);
        }

        if (toolbarDirty != 0L) {
            // Expanded state, view model and navigation icon are always applied together, so a
            // change to any one of them rebinds the toolbar with all three.
            BindingAdapters.bindToolbar(this.toolbar, expanded, viewModel, navigationIcon);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any setter's bit or the full-invalidation bit still waits for
            // executeBindings.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because bit 64 alone already selects every view update in
            // executeBindings.
            this.dirtyFlags = 64L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The navigation icon has no setter here, so its bit 1 is set inline; the other ids
        // delegate to their setters, and unknown ids return false.
        if (59 == variableId) {
            this.navigationIcon = (Drawable) variable;
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            this.notifyPropertyChanged(59);
            super.requestRebind();
            return true;
        } else if (586 == variableId) {
            this.setTitle((String) variable);
            return true;
        } else if (231 == variableId) {
            this.setClickHandler((View.OnClickListener) variable);
            return true;
        } else if (232 == variableId) {
            this.setIcon((Drawable) variable);
            return true;
        } else if (540 == variableId) {
            this.setExpanded(((Boolean) variable).booleanValue());
            return true;
        } else if (6 == variableId) {
            this.setViewModel((BaseActivity) variable);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count passed to the
        // superclass is 0, so nothing here triggers a rebind.
        return false;
    }
}
