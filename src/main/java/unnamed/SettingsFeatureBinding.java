/*
 * Binds an experimental-settings layout to an ExperimentalSettingsViewModel: two switches, each
 * with a progress bar, plus an included header binding held as toolbarLayout. onFieldChange turns
 * property ids 244, 245, 253 and 252 into dirty bits, setViewModel sets bit 2 and invalidateAll
 * sets bit 64. executeBindings takes and clears the bits and updates only the views whose masks
 * they hit. The switches' checked states come from the view model's configController. Each switch
 * gets a fresh change listener wrapping the view model whenever the model or the whole layout is
 * refreshed.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class SettingsFeatureBinding extends ContactEditBinding {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 is the header binding, 2 the view model, 4 to 32 single properties and 64 a full
     * invalidate. The field starts with every bit set.
     */
    public long mDirtyFlags = -1;

    static {
        // Slot 0 is the root, which includes the header layout into slot 5. Slots 6 to 11 are
        // found by view id and are only handed to the superclass.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"layout_settings_header"}, new int[]{5}, new int[]{R.layout.layout_settings_header});
        sViewsWithIds.put(R.id.flutter_messaging_feature_id, 6);
        sViewsWithIds.put(R.id.flutter_messaging_feature_label, 7);
        sViewsWithIds.put(R.id.flutter_messaging_feature_description, 8);
        sViewsWithIds.put(R.id.full_flutter_ui_feature_id, 9);
        sViewsWithIds.put(R.id.full_flutter_ui_feature_label, 10);
        sViewsWithIds.put(R.id.full_flutter_ui_feature_description, 11);
    }

    public SettingsFeatureBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 12, sIncludes, sViewsWithIds));
    }

    private SettingsFeatureBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // Two observables: local field 0 is the header binding and local field 1 the view model.
        // Slots 1 to 4 are the two progress bars and switches, whose binding tags are cleared
        // below.
        super(component, view, 2, (ImageViewBinding) bindings[5], (TextView) bindings[8], (ConstraintLayout) bindings[6], (ProgressBar) bindings[1], (SwitchCompat) bindings[2], (TextView) bindings[7], (TextView) bindings[11], (ConstraintLayout) bindings[9], (ProgressBar) bindings[3], (SwitchCompat) bindings[4], (TextView) bindings[10]);
        this.setContainedBinding(this.toolbarLayout);
        this.progressOne.setTag((Object) null);
        this.switchOne.setTag((Object) null);
        this.progressTwo.setTag((Object) null);
        this.switchTwo.setTag((Object) null);
        ((LinearLayoutCompat) bindings[0]).setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ExperimentalSettingsViewModel viewModel) {
        // Registers the model as local field 1 so its notifications reach onFieldChange. Bit 2 is
        // part of every view mask, so all values are recomputed.
        this.updateRegistration(1, viewModel);
        super.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }

        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a change made during the bind
            // schedules another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        ExperimentalSettingsViewModel viewModel = super.mViewModel;
        Boolean missingValue = null;
        boolean defaultChecked = false;
        ToggleChangeListener switchOneListener;
        CheckedChangeListener switchTwoListener;
        int progressOneVisibility;
        boolean switchTwoChecked;
        int progressTwoVisibility;
        boolean switchOneChecked;
        // 126 covers bits 2 to 64. A header-only change, bit 1, skips all view-model reads.
        if ((126L & dirtyFlags) != 0L) {
            // 66 is bits 64 and 2. With no view model both listeners are null, which detaches the
            // switches' listeners.
            if ((66L & dirtyFlags) != 0L && viewModel != null) {
                switchOneListener = new ToggleChangeListener(viewModel);
                switchTwoListener = new CheckedChangeListener(viewModel);
            } else {
                switchOneListener = null;
                switchTwoListener = null;
            }

            // 70 adds bit 4 (property 244). progressOne's visibility is applied only when these
            // bits are set, and then it is GONE, so the bar is hidden whatever the view model
            // holds.
            long progressOneFlags = dirtyFlags & 70L;
            progressTwoVisibility = View.GONE;
            if (progressOneFlags != 0L) {
                if (progressOneFlags != 0L) {
                    dirtyFlags |= 512L;
                }

                progressOneVisibility = View.GONE;
            } else {
                progressOneVisibility = View.VISIBLE;
            }

            // 74 adds bit 8 (property 245). The hub flag comes from configController and is false
            // with no view model.
            switchOneChecked = (dirtyFlags & 74L) != 0L && viewModel != null
                    ? viewModel.configController.isFlutterHubEnabled() : false;

            // 82 adds bit 16 (property 253). As with progressOne, progressTwo is set GONE whenever
            // its bits are dirty.
            long progressTwoFlags = dirtyFlags & 82L;
            if (progressTwoFlags != 0L) {
                if (progressTwoFlags != 0L) {
                    dirtyFlags |= 128L;
                }
            } else {
                progressTwoVisibility = 0;
            }

            // 98 adds bit 32 (property 252). The boxed flag passes through safeUnbox, so a null
            // result or a missing view model leaves the switch unchecked.
            switchTwoChecked = (dirtyFlags & 98L) != 0L
                    ? ViewDataBinding.safeUnbox(viewModel != null ? (Boolean) viewModel.configController.isFlutterUiEnabled() : missingValue)
                    : defaultChecked;
        } else {
            switchOneListener = null;
            progressOneVisibility = 0;
            switchOneChecked = false;
            progressTwoVisibility = 0;
            switchTwoChecked = false;
            switchTwoListener = null;
        }

        if ((0x42L & dirtyFlags) != 0L) {
            // The header binding receives the same view model as its model.
            this.toolbarLayout.setModel(viewModel);
            this.switchOne.setOnCheckedChangeListener(switchOneListener);
            this.switchTwo.setOnCheckedChangeListener(switchTwoListener);
        }

        if ((dirtyFlags & 70L) != 0L) {
            this.progressOne.setVisibility(progressOneVisibility);
        }

        if ((dirtyFlags & 74L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.switchOne, switchOneChecked);
        }

        if ((dirtyFlags & 82L) != 0L) {
            this.progressTwo.setVisibility(progressTwoVisibility);
        }

        if ((dirtyFlags & 98L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.switchTwo, switchTwoChecked);
        }

        // Runs the included header's pending bindings after this layout's.
        executeBindingsOn(this.toolbarLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.toolbarLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64;
        }

        this.toolbarLayout.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observed, int fieldId) {
        boolean result;
        switch (localFieldId) {
            case 1:
                ExperimentalSettingsViewModel vm = (ExperimentalSettingsViewModel) observed;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2L;
                    }
                    return true;
                } else if (fieldId == 244) {
                    synchronized (this) {
                        mDirtyFlags |= 4L;
                    }
                    return true;
                } else if (fieldId == 245) {
                    synchronized (this) {
                        mDirtyFlags |= 8L;
                    }
                    return true;
                } else if (fieldId == 253) {
                    synchronized (this) {
                        mDirtyFlags |= 16L;
                    }
                    return true;
                } else if (fieldId == 252) {
                    synchronized (this) {
                        mDirtyFlags |= 32L;
                    }
                    return true;
                }
                return false;
            case 0:
                ImageViewBinding imageBinding = (ImageViewBinding) observed;

                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1;
                    }
                    result = true;
                } else {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        // Passes the owner to the included header binding as well.
        super.setLifecycleOwner(owner);
        this.toolbarLayout.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (622 == variableId) {
            this.setViewModel((ExperimentalSettingsViewModel) value);
        } else {
            handled = false;
        }

        return handled;
    }
}
