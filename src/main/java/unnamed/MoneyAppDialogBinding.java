/*
 * Binds the money-app dialog layout to a MoneyAppViewModel and a toolbar state object using
 * Android data binding. Setters and field-change callbacks set bits in dirtyFlags and request a
 * rebind. executeBindings takes and clears those bits under the lock, then writes into the views,
 * and into the included toolbar binding, only the values whose bits are set. The two buttons share
 * one PositionClickListener callback, told apart by position 1 or 2, which routes either to
 * launching the app or to dismissing the dialog.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class MoneyAppDialogBinding extends MoneyAppDialogBindingBase implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray SPARSE_IDS;
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback2;
    /**
     * Bits of pending updates: 1 toolbar binding change, 2 view model replaced, 4 toolbar state, 8
     * through 512 single view-model fields, 1024 full refresh. Setters and callbacks change it
     * inside synchronized(this).
     */
    public long dirtyFlags;
    @NonNull
    public final Group group;

    static {
        // Twenty-three view slots: the toolbar layout is included at slot 8 inside the root at
        // slot 0, and SPARSE_IDS gives slots 9 to 22 to views that are looked up by id.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(23);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{8}, new int[]{R.layout.toolbar_boss_no_shadow});
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_IDS = sparseIntArray;
        sparseIntArray.put(R.id.dialog_money_app_right_guideline, 9);
        sparseIntArray.put(R.id.dialog_money_app_left_guideline, 10);
        sparseIntArray.put(R.id.dialog_money_app_icon, 11);
        sparseIntArray.put(R.id.dialog_money_app_heading, 12);
        sparseIntArray.put(R.id.dialog_money_app_feature_1_icon, 13);
        sparseIntArray.put(R.id.dialog_money_app_feature_2_icon, 14);
        sparseIntArray.put(R.id.dialog_money_app_feature_3_icon, 15);
        sparseIntArray.put(R.id.money_app_icon_1, 16);
        sparseIntArray.put(R.id.money_app_icon_2, 17);
        sparseIntArray.put(R.id.money_app_icon_3, 18);
        sparseIntArray.put(R.id.money_app_icon_4, 19);
        sparseIntArray.put(R.id.money_app_icon_5, 20);
        sparseIntArray.put(R.id.money_app_barrier, 21);
        sparseIntArray.put(R.id.money_app_or_label, 22);
    }

    public MoneyAppDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 23 views indexed by slot, and the private constructor
        // casts each slot to its view type, so the layout must match these slot numbers.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, INCLUDES, SPARSE_IDS));
    }

    private MoneyAppDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] objects) {
        super(bindingComponent, root, 2, (ImageView) objects[13], (ImageView) objects[14], (ImageView) objects[15], (TextView) objects[12], (ImageView) objects[11], (TextView) objects[6], (TextView) objects[1], (Guideline) objects[10], (Guideline) objects[9], (TextView) objects[7], (Barrier) objects[21], (TextView) objects[2], (TextView) objects[3], (TextView) objects[4], (ImageView) objects[16], (ImageView) objects[17], (ImageView) objects[18], (ImageView) objects[19], (ImageView) objects[20], (TextView) objects[22], (ToolbarBinding) objects[8]);
        // Setting -1 marks everything dirty; invalidateAll at the end then narrows it to the 1024
        // full-refresh bit.
        this.dirtyFlags = -1L;
        this.getButton.setTag(null);
        this.descriptionText.setTag(null);
        ((LinearLayout) objects[0]).setTag(null);
        Group group2 = (Group) objects[5];
        this.group = group2;
        group2.setTag(null);
        this.closeButton.setTag(null);
        this.featureOneText.setTag(null);
        this.featureTwoText.setTag(null);
        this.featureThreeText.setTag(null);
        // Links the included toolbar binding to this one as its parent.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Both listeners call back into onPositionClick; the integer tells which button was
        // pressed (1 get, 2 close, as wired in executeBindings).
        this.clickCallback1 = new PositionClickListener(this, 1);
        this.clickCallback2 = new PositionClickListener(this, 2);
        // Schedules the first full binding pass, which attaches the click listeners and fills
        // every view.
        invalidateAll();
    }

    @Override
    public void setToolbarState(@Nullable BaseActivity toolbarState) {
        // Unlike setViewModel, this setter registers no observer; it only marks bit 4, which
        // drives toolbar.setViewModel.
        this.toolbarState = toolbarState;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MoneyAppViewModel viewModel) {
        // Registering slot 1 makes changes on the view model arrive in onFieldChange with
        // localFieldId 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means changes made during this
            // pass set fresh bits and cause another pass instead of being lost.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BaseActivity toolbarState = this.toolbarState;
        MoneyAppViewModel viewModel = this.viewModel;
        int descriptionRes = 0;
        int featureOneRes;
        int featureTwoRes;
        int closeButtonRes;
        int featureThreeRes;
        int groupVisibility;
        String title;
        // When no bit of 0x7fa is set (view-model bits 2 and 8 to 512, and the full-refresh bit
        // 1024), every value keeps its default and only the 0x404 toolbar-state update below can
        // still run.
        if ((dirtyFlags2 & 0x7faL) != 0L) {
            // Group visibility depends on bit 2, bit 256 (field id 351) or bit 1024.
            long groupFlags = dirtyFlags2 & 0x502L;
            if (groupFlags != 0L) {
                boolean groupVisible = viewModel != null ? viewModel.groupVisible : false;
                if (groupFlags != 0L) {
                    // Records the chosen branch in bit 4096 (visible) or 2048 (gone) of the local
                    // copy.
                    dirtyFlags2 |= groupVisible ? 4096L : 2048L;
                }
                // A null view model counts as not visible, so the group is hidden.
                groupVisibility = groupVisible ? View.VISIBLE : View.GONE;
            } else {
                groupVisibility = 0;
            }
            // Each value is read only if its mask matches and the view model is present, else it
            // is 0. Example: a change to field id 238 sets bit 128, which among these masks
            // matches only 0x482, so only featureThreeRes is read and only featureThreeText is
            // updated below.
            featureThreeRes = (dirtyFlags2 & 0x482L) != 0L && viewModel != null ? viewModel.featureThreeRes : 0;
            featureOneRes = (dirtyFlags2 & 0x422L) != 0L && viewModel != null ? viewModel.featureOneRes : 0;
            featureTwoRes = (dirtyFlags2 & 0x442L) != 0L && viewModel != null ? viewModel.featureTwoRes : 0;
            closeButtonRes = (dirtyFlags2 & 0x602L) != 0L && viewModel != null ? viewModel.closeButtonRes : 0;
            if ((dirtyFlags2 & 0x412L) != 0L && viewModel != null) {
                descriptionRes = viewModel.descriptionRes;
            }
            if ((dirtyFlags2 & 0x40aL) != 0L && viewModel != null) {
                // The title turns its string id into text through the view model's activity, on
                // bit 8 (field id 586), bit 2 or bit 1024.
                title = viewModel.activity.getString(viewModel.titleRes);
            } else {
                title = null;
            }
        } else {
            groupVisibility = 0;
            featureTwoRes = 0;
            closeButtonRes = 0;
            featureThreeRes = 0;
            featureOneRes = 0;
            title = null;
        }
        // Listeners and navigation are set only on a full refresh (bit 1024), since they depend on
        // neither variable.
        if ((dirtyFlags2 & 0x400L) != 0L) {
            this.getButton.setOnClickListener(this.clickCallback1);
            this.closeButton.setOnClickListener(this.clickCallback2);
            this.toolbar.setShowNavigation(true);
        }
        if ((dirtyFlags2 & 0x412L) != 0L) {
            this.descriptionText.setText(descriptionRes);
        }
        if ((dirtyFlags2 & 0x502L) != 0L) {
            this.group.setVisibility(groupVisibility);
        }
        if ((dirtyFlags2 & 0x602L) != 0L) {
            this.closeButton.setText(closeButtonRes);
        }
        if ((dirtyFlags2 & 0x422L) != 0L) {
            this.featureOneText.setText(featureOneRes);
        }
        if ((dirtyFlags2 & 0x442L) != 0L) {
            this.featureTwoText.setText(featureTwoRes);
        }
        if ((dirtyFlags2 & 0x482L) != 0L) {
            this.featureThreeText.setText(featureThreeRes);
        }
        // Toolbar state bit 4 or a full refresh passes the state object on to the toolbar binding.
        if ((dirtyFlags2 & 0x404L) != 0L) {
            this.toolbar.setViewModel(toolbarState);
        }
        if ((dirtyFlags2 & 0x40aL) != 0L) {
            this.toolbar.setSubtitle(title);
        }
        // The included toolbar binding is flushed in the same pass, so its views show the values
        // just set.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    /**
     * Position 1 (get button) hands the package name to AppUtils2.launchPackageOrStore, falling
     * back to AppUtils.getFlagUrlTemplateSecondary() when the name is empty. A false launch result
     * dismisses the dialog. It then reports a conversion labelled by type 0 or 1 and leaves with a
     * back press. Position 2 (close) dismisses the dialog and presses back. Nothing happens when
     * no view model is set.
     */
    @Override
    public final void onPositionClick(int which, View view) {
        // z ends up true only when the view model is present; both branches use it as a null
        // guard.
        boolean z = true;
        if (which != 1) {
            if (which == 2) {
                MoneyAppViewModel moneyAppViewModel = this.viewModel;
                if (moneyAppViewModel == null) {
                    z = false;
                }
                if (z) {
                    moneyAppViewModel.onDismiss();
                    moneyAppViewModel.activity.onBackPressed();
                }
            }
        } else {
            MoneyAppViewModel moneyAppViewModel2 = this.viewModel;
            if (moneyAppViewModel2 == null) {
                z = false;
            }
            if (z) {
                Uri uriToView = moneyAppViewModel2.uri;
                int type = moneyAppViewModel2.type;
                if (type == 0) {
                    if (!AppUtils2.launchPackageOrStore(moneyAppViewModel2.activity, !TextUtils.isEmpty(moneyAppViewModel2.packageName) ? moneyAppViewModel2.packageName : AppUtils.getFlagUrlTemplateSecondary(), uriToView)) {
                        moneyAppViewModel2.onDismiss();
                    }
                    moneyAppViewModel2.tracker.reportAdConverted(true, "imtu");
                } else if (type == 1) {
                    if (!AppUtils2.launchPackageOrStore(moneyAppViewModel2.activity, !TextUtils.isEmpty(moneyAppViewModel2.packageName) ? moneyAppViewModel2.packageName : AppUtils.getFlagUrlTemplateSecondary(), uriToView)) {
                        moneyAppViewModel2.onDismiss();
                    }
                    moneyAppViewModel2.tracker.reportAdConverted(true, "boss_money");
                }
                // The back press runs for every type, including values other than 0 and 1, which
                // skip the launch and the report.
                moneyAppViewModel2.activity.onBackPressed();
            }
        }
    }

    /**
     * There is pending work if either this binding's flags or the included toolbar's have work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: any pending bits are replaced by 1024, which every
            // update mask includes, so the next pass rewrites every view.
            this.dirtyFlags = 1024;
        }
        // The toolbar binding is invalidated too, so it also rebinds fully.
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is handled as the toolbar binding and slot 1 as the view model registered in
        // setViewModel; any other slot reports no change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeViewModel((MoneyAppViewModel) object, fieldId);
        } else if (!onChangeToolbarState((ToolbarBinding) object, fieldId)) {
            return false;
        } else {
            return true;
        }
    }

    private boolean onChangeToolbarState(ToolbarBinding toolbarBinding, int fieldId) {
        // Only field id 0 counts, and it sets bit 1.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(MoneyAppViewModel viewModel, int fieldId) {
        // Maps each view-model field id to its dirty bit: 0 to 2, 586 to 8, 277 to 16, 236 to 32,
        // 237 to 64, 238 to 128, 351 to 256, 405 to 512; unknown ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 586) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 277) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 236) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 237) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 238) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 351) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (fieldId != 405) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar shares the same lifecycle owner.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable ids 6 (toolbar state) and 622 (view model) are accepted; others return
        // false and leave the binding untouched.
        if (6 == variableId) {
            setToolbarState((BaseActivity) variable);
        } else if (622 != variableId) {
            return false;
        } else {
            setViewModel((MoneyAppViewModel) variable);
        }
        return true;
    }
}
