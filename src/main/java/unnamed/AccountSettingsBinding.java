/*
 * Binds a ProfileViewModel to a settings screen, showing or hiding rows and separators from
 * view-model state and turning four row clicks into view-model actions. setViewModel and
 * onFieldChange record what changed as bits in dirtyFlags under the instance lock. executeBindings
 * snapshots and clears those bits, then updates only the views whose inputs changed. The four
 * PositionClickListener instances built in the constructor each carry a position id that
 * onPositionClick switches on. The nested toolbar binding follows this one through
 * setContainedBinding, invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindingsOn.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.utils.WebActivity;
import com.obnezo.sdk.data.User;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class AccountSettingsBinding extends ContentListBinding implements PositionClickListener.Callback2 {

    /**
     * Describes one included layout under the root slot 0, placed at binding slot 8; that slot is
     * cast to ImageViewBinding and handed to the superclass.
     */
    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Maps the two divider view ids to slots 9 and 10 so mapBindings can find them by id.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending changes as bits: 1 from the nested binding, 2 when the view model is replaced, 4, 8
     * and 16 for three view-model properties reported to onFieldChange, and 32 for a full rebind
     * from invalidateAll.
     */
    public long dirtyFlags;
    @Nullable
    public final View.OnClickListener clickCallback2;
    @Nullable
    public final View.OnClickListener clickCallback4;
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback3;

    static {
        // 11 is the total slot count, indices 0 through 10.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"layout_settings_header"}, new int[]{8}, new int[]{R.layout.layout_settings_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.support_divider_1, 9);
        sViewsWithIds.put(R.id.support_divider_2, 10);
    }

    public AccountSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View handler) {
        // mapBindings walks the view tree once and fills an 11-slot array indexed as in the static
        // tables; the private constructor then casts each slot to its view type.
        this(bindingComponent, handler, ViewDataBinding.mapBindings(bindingComponent, handler, 11, sIncludes, sViewsWithIds));
    }

    private AccountSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View handler, Object[] bindings) {
        super(bindingComponent, handler, 2, (LinearLayout) bindings[1], (FrameLayout) bindings[6], (View) bindings[9], (View) bindings[10], (View) bindings[3], (View) bindings[5], (View) bindings[7], (LinearLayout) bindings[2], (FrameLayout) bindings[4], (ImageViewBinding) bindings[8]);
        // Replaced by 32 when invalidateAll runs at the end of this constructor.
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.headerLayout.setTag(null);
        this.contentFrame.setTag(null);
        this.separatorThree.setTag(null);
        this.separatorFour.setTag(null);
        this.separatorFive.setTag(null);
        this.footerLayout.setTag(null);
        this.footerFrame.setTag(null);
        // Registers the included binding as a child of this one.
        setContainedBinding(this.toolbar);
        setRootTag(handler);
        // Position ids as handled in onPositionClick: 1 opens settings, 2 opens a localized web
        // page, 3 shows the logout dialog, 4 shows the delete-account confirmation.
        this.clickCallback2 = new PositionClickListener(this, 2);
        this.clickCallback4 = new PositionClickListener(this, 4);
        this.clickCallback1 = new PositionClickListener(this, 1);
        this.clickCallback3 = new PositionClickListener(this, 3);
        // Sets dirtyFlags to 32 and requests the first rebind, which is when the click listeners
        // get attached.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel viewModel) {
        // Local field 1 watches the view model, so its property changes reach onFieldChange with
        // localFieldId 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 622 is the same variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int visibility2;
        int visibility;
        int visibility3;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProfileViewModel viewModel = this.viewModel;
        // 62 is 2|4|8|16|32, so any view-model bit or a full rebind means at least one visibility
        // must be computed.
        if ((62 & dirtyFlags) != 0) {
            boolean isEuCountry = true;
            // 42 is 2|8|32; these three views depend only on whether a view model is present.
            if ((42 & dirtyFlags) != 0) {
                boolean hasViewModel = viewModel != null;
                dirtyFlags = hasViewModel ? dirtyFlags | 128 : dirtyFlags | 64;
                visibility = hasViewModel ? View.VISIBLE : View.GONE;
            } else {
                visibility = 0;
            }
            // 38 is 2|4|32; footerLayout shows only when AppUtils.isEuCountry accepts the user's
            // country code, and a null view model or user counts as false.
            if ((dirtyFlags & 38) != 0) {
                User user;
                if (viewModel == null || (user = viewModel.user) == null || !AppUtils.isEuCountry(user.getCountryCode())) {
                    isEuCountry = false;
                }
                dirtyFlags = isEuCountry ? dirtyFlags | 2048 : dirtyFlags | 1024;
                visibility2 = isEuCountry ? View.VISIBLE : View.GONE;
            } else {
                visibility2 = 0;
            }
            // 50 is 2|16|32; the delete-account row and its separator follow deletionEnabled,
            // which is false without a view model.
            if ((50 & dirtyFlags) != 0) {
                boolean deletionEnabled = viewModel != null ? viewModel.deletionEnabled : false;
                dirtyFlags = deletionEnabled ? dirtyFlags | 512 : dirtyFlags | 256;
                visibility3 = deletionEnabled ? View.VISIBLE : View.GONE;
            } else {
                visibility3 = 0;
            }
        } else {
            visibility2 = 0;
            visibility = 0;
            visibility3 = 0;
        }
        // Listeners are attached only on a full rebind (bit 32); replacing the view model keeps
        // the ones set before.
        if ((dirtyFlags & 32) != 0) {
            this.headerLayout.setOnClickListener(this.clickCallback1);
            this.contentFrame.setOnClickListener(this.clickCallback4);
            this.footerLayout.setOnClickListener(this.clickCallback2);
            this.footerFrame.setOnClickListener(this.clickCallback3);
        }
        // Each write below uses the same mask under which its value was computed, so the 0 left by
        // the else branches is never applied to a view.
        if ((dirtyFlags & 50) != 0) {
            this.contentFrame.setVisibility(visibility3);
            this.separatorFive.setVisibility(visibility3);
        }
        if ((dirtyFlags & 42) != 0) {
            this.separatorThree.setVisibility(visibility);
            this.separatorFour.setVisibility(visibility);
            this.footerFrame.setVisibility(visibility);
        }
        if ((dirtyFlags & 38) != 0) {
            this.footerLayout.setVisibility(visibility2);
        }
        // 34 is 2|32: the nested binding receives the view model when it is replaced or on a full
        // rebind.
        if ((dirtyFlags & 34) != 0) {
            this.toolbar.setModel(viewModel);
        }
        // Runs the nested binding's pending updates on every pass of this method, after this
        // binding's own.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        ProfileViewModel settingsViewModel;
        switch (position) {
            case 1:
                boolean hasViewModel1 = this.viewModel != null;
                if (hasViewModel1) {
                    settingsViewModel = this.viewModel;
                    settingsViewModel.openSettings();
                    return;
                }
                return;
            case 2:
                if (this.viewModel != null) {
                    User user = this.viewModel.user;
                    if (user != null && !TextUtils.isEmpty(user.getCountryCode())) {
                        // Passes the country code and a two-placeholder format string to
                        // AppUtils.pickLocalizedFormat and opens the resulting URL; a null user or
                        // an empty country code opens nothing.
                        String localizedFormat = AppUtils.pickLocalizedFormat(this.viewModel.user.getCountryCode(), "https://company.example/app/gdpr-sar-%1$s-%2$s.html");
                        WebActivity.start(this.viewModel.activity, localizedFormat, null);
                    }
                    return;
                }
                return;
            case 3:
                boolean hasViewModel3 = this.viewModel != null;
                if (hasViewModel3) {
                    settingsViewModel = this.viewModel;
                    Objects.requireNonNull(settingsViewModel);
                    (settingsViewModel.logoutDialog = new Dialog(settingsViewModel.activity)).getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ViewDataBindingBase logoutBinding = (ViewDataBindingBase) DataBindingUtil.inflate(settingsViewModel.activity.getLayoutInflater(), R.layout.logout_confirmation_dialog, null, false);
                    // The dialog binding gets both the dialog and the view model so its own
                    // buttons can reach them.
                    logoutBinding.setDialog(settingsViewModel.logoutDialog);
                    logoutBinding.setViewModel(settingsViewModel);
                    settingsViewModel.logoutDialog.setContentView(logoutBinding.getRoot());
                    settingsViewModel.logoutDialog.show();
                    return;
                }
                return;
            case 4:
                boolean hasViewModel4 = this.viewModel != null;
                if (hasViewModel4) {
                    settingsViewModel = this.viewModel;
                    Objects.requireNonNull(settingsViewModel);
                    // The delete confirmation is stored in the same logoutDialog field, so the
                    // view model tracks only the latest dialog of either kind.
                    settingsViewModel.logoutDialog = new Dialog(settingsViewModel.activity);
                    ActionButtonBinding dialogBinding = (ActionButtonBinding) DataBindingUtil.inflate(LayoutInflater.from(settingsViewModel.activity), R.layout.dialog_confirm_double_check, null, false);
                    // Title, description and button label come from string resources;
                    // deleteAccount is passed as a method reference, so no deletion starts here.
                    dialogBinding.setViewModel(new PasswordInputViewModel(settingsViewModel.activity.getString(R.string.settings_support_delete_account_confirm_new), settingsViewModel.activity.getString(R.string.settings_support_delete_account_description_new), settingsViewModel.activity.getString(R.string.actions_delete), settingsViewModel.logoutDialog, settingsViewModel::deleteAccount, DialogHandlers.DEFAULT));
                    settingsViewModel.logoutDialog.setContentView(dialogBinding.getRoot());
                    settingsViewModel.logoutDialog.show();
                    return;
                }
                return;
            default:
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding has any dirty bit or the nested binding reports pending work.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.toolbar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; bit 32 alone passes every mask in executeBindings, so all
            // values get recomputed.
            this.dirtyFlags = 32;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int sourceId) {
        boolean changeValue = true;
        switch (localFieldId) {
            case 0:
                ImageViewBinding headerBinding = (ImageViewBinding) obj;
                if (sourceId != 0) {
                    changeValue = false;
                } else {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                }
                return changeValue;
            case 1:
                ProfileViewModel settingsViewModel = (ProfileViewModel) obj;
                // sourceId 0 marks the whole view model as changed; 259, 341 and 137 map to bits
                // 4, 8 and 16, and any other id returns false with nothing marked.
                switch (sourceId) {
                    case 0:
                        synchronized (this) {
                            this.dirtyFlags |= 2;
                        }
                        break;
                    case 259:
                        synchronized (this) {
                            this.dirtyFlags |= 4;
                        }
                        break;
                    case 341:
                        synchronized (this) {
                            this.dirtyFlags |= 8;
                        }
                        break;
                    case 137:
                        synchronized (this) {
                            this.dirtyFlags |= 16;
                        }
                        break;
                    default:
                        changeValue = false;
                        break;
                }
                return changeValue;
            default:
                changeValue = false;
                return changeValue;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int arg1, @Nullable Object obj) {
        // Any id other than 622 returns false and stores nothing.
        if (622 == arg1) {
            setViewModel((ProfileViewModel) obj);
            return true;
        } else {
            return false;
        }
    }
}
