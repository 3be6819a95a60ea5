/*
 * Binds a settings screen, made of an included header binding and a RecyclerView, to a
 * BlockedContactsViewModel. setViewModel registers the model in observable slot 1 and sets bit 2.
 * Header changes set bit 1, model fields 153 and 71 set bits 4 and 8, and invalidateAll sets bit
 * 16 and also invalidates the header. executeBindings hands the model to the header and the list
 * adapter and items to the RecyclerView, then runs the header's pending bindings in the same pass.
 * hasPendingBindings and setLifecycleOwner likewise forward to the header.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SettingsLayoutBinding extends BaseSettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        // There are three binding slots; the root in slot 0 includes layout_settings_header as the
        // binding in slot 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"layout_settings_header"}, new int[]{2}, new int[]{net.synovo.um.android.bossrevapp.R.layout.layout_settings_header});
    }

    /**
     * Bit 1 means the header changed, bit 2 the model was replaced, bit 4 field 153, bit 8 field
     * 71 and bit 16 a full invalidation.
     */
    public long mDirtyFlags = -1L;

    public SettingsLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, includedLayouts, null));
    }

    private SettingsLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Observable slot 0 is the header binding and slot 1 the view model.
        super(component, root, 2, (ImageViewBinding) bindings[2], (RecyclerView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);

        // Links the header as a child binding, so its rebinds are run through this binding.
        setContainedBinding(settingsHeader);
        settingsList.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BlockedContactsViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactListAdapter adapter;
        List cards;

        BlockedContactsViewModel viewModel = this.viewModel;
        // 0x1e is 16|8|4|2, so values are read only when the model, one of its fields or a full
        // invalidation is dirty; header bit 1 alone skips this.
        if ((dirtyFlags & 0x1eL) != 0) {
            // 0x1a is 16|8|2, so field 71 refreshes the item list.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    cards = viewModel.items;
                } else {
                    cards = null;
                }
            } else {
                cards = null;
            }
            // 0x16 is 16|4|2, so field 153 refreshes the adapter.
            if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                    adapter = viewModel.listAdapter;
                } else {
                    adapter = null;
                }
            } else {
                adapter = null;
            }
        } else {
            cards = null;
            adapter = null;
        }
        // The header receives the model only when the model is replaced or on a full invalidation.
        if ((dirtyFlags & 0x12L) != 0) {
            this.settingsHeader.setModel(viewModel);
        }
        // Within a pass the adapter is set before the items are bound.
        if ((dirtyFlags & 0x16L) != 0) {
            this.settingsList.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.bindAllCards(settingsList, cards, null);
        }
        // The header's own pending bindings run on every pass, even when none of this binding's
        // bits are set.
        ViewDataBinding.executeBindingsOn(settingsHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the header alone still counts as pending here.
        if (settingsHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        // The header is invalidated too, so a full refresh also covers the included layout.
        this.settingsHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0:
                return onChangeSettingsHeader((ImageViewBinding) object, fieldId);
            case 1:
                return onChangeViewModel((BlockedContactsViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSettingsHeader(ImageViewBinding header, int fieldId) {
        // Bit 1 is in none of executeBindings' masks; it only requests a pass, and that pass runs
        // the header's bindings.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(BlockedContactsViewModel viewModel, int fieldId) {
        // Field 0 means the whole model raised a change. Fields 153 and 71 update only the adapter
        // and the items, respectively.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 71) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the included header the same lifecycle owner.
        settingsHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622 is accepted; it sets the view model.
        if (622 == variableId) {
            setViewModel((BlockedContactsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
