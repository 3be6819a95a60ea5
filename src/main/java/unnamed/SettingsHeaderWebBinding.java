/*
 * Binds a vertical layout that includes two child bindings. The layout_settings_header binding is
 * passed to the base as contentView and receives the item model; the activity_web binding is
 * headerBinding and receives the title and the header visibility. Setters and field changes set
 * dirtyFlags bits; executeBindings pushes the changed values into the children and then runs both
 * children's own bindings on every pass.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class SettingsHeaderWebBinding extends DataBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public final ActivityWebBinding headerBinding;
    public long dirtyFlags;

    static {
        // Root slot 0 includes layout_settings_header at binding slot 1 and activity_web at slot
        // 2, so mapBindings fills an array of 3.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0,
                new String[]{"layout_settings_header", "activity_web"},
                new int[]{1, 2},
                new int[]{R.layout.layout_settings_header, R.layout.activity_web});
    }


    public SettingsHeaderWebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, null));
    }

    private SettingsHeaderWebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 reports changes of the included
        // ImageViewBinding, and slot 1 the item.
        super(bindingComponent, root, 2, (ImageViewBinding) bindings[1]);
        this.dirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag(null);
        this.headerBinding = (ActivityWebBinding) bindings[2];
        this.setContainedBinding(this.headerBinding);
        this.setContainedBinding(this.contentView);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.title;
        UserControllerViewModel model = this.item;
        // Bits: 1 for slot 0 changes, 2 for the item, 4 for the title, 8 for a full invalidate.
        // For example, setVariable(608, "Settings") sets 4, so only setTitle runs.
        long andBit1 = l & 10;
        if ((12 & l) != 0) {
            this.headerBinding.setTitle(title);
        }
        // The header is made visible only on a full invalidate, not on later title or item
        // changes.
        if ((l & 8) != 0) {
            this.headerBinding.setHeaderVisible(true);
        }
        if (andBit1 != 0) {
            this.contentView.setModel(model);
        }
        // Both children run their pending bindings on every pass, even when no bit here was set.
        ViewDataBinding.executeBindingsOn(this.contentView);
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.contentView.hasPendingBindings()) {
            return true;
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 8 rather than adding it, and invalidates both children so that the whole
            // tree rebinds.
            this.dirtyFlags = 8;
        }
        this.contentView.invalidateAll();
        this.headerBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int n, Object object, int n2) {
        ImageViewBinding header;
        UserControllerViewModel um;

        // Property 0 means all properties changed. Bit 1 from slot 0 feeds no setter, but
        // returning true still triggers a pass that runs the children's bindings.
        switch (n) {
            case 0:
                header = (ImageViewBinding) object;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            case 1:
                um = (UserControllerViewModel) object;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the same lifecycle owner as this binding.
        this.contentView.setLifecycleOwner(lifecycleOwner);
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int n, @Nullable Object object) {
        boolean success = true;
        if (608 == n) {
            this.title = (String) object;
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            this.notifyPropertyChanged(608);
            super.requestRebind();
        } else if (622 == n) {
            UserControllerViewModel model = (UserControllerViewModel) object;
            // Slot 1 observes the item, so its changes reach onFieldChange with n equal to 1.
            this.updateRegistration(1, model);
            this.item = model;
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            this.notifyPropertyChanged(622);
            super.requestRebind();
        } else {
            success = false;
        }
        return success;
    }
}
