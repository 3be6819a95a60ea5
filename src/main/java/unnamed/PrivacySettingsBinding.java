/*
 * Binds the privacy settings screen to a ContactsViewModel: a blocked-users count, a caller-id
 * switch with a loading bar, region-dependent rows, and five clickable rows that open a fragment
 * or web pages. Changes set bits in mDirtyFlags through setViewModel, onFieldChange or
 * invalidateAll. executeBindings then snapshots and clears those bits and updates only the views
 * that each set bit affects. An included settings header binding is nested in; it shares the
 * lifecycle owner and is invalidated and executed together with this one.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.utils.WebActivity;

import net.synovo.um.android.bossrevapp.R;

public class PrivacySettingsBinding extends ViewModelLayoutBinding implements PositionClickListener.Callback2 {

    /**
     * Views reached by id that take no binding expressions, mapped to binding slots 12 to 18.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Nineteen binding slots; the root, slot 0, includes layout_settings_header, whose binding
     * lands in slot 11.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(19);

    static {
        sIncludes.setIncludes(0,
                new String[]{"layout_settings_header"},
                new int[]{11},
                new int[]{R.layout.layout_settings_header});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.privacy_hide_caller_id, 12);
        sViewsWithIds.put(R.id.privacy_hide_caller_id_label, 13);
        sViewsWithIds.put(R.id.privacy_hide_caller_id_description, 14);
        sViewsWithIds.put(R.id.textView2, 15);
        sViewsWithIds.put(R.id.privacy_divider1, 16);
        sViewsWithIds.put(R.id.privacy_divider2, 17);
        sViewsWithIds.put(R.id.privacy_divider3, 18);
    }

    /**
     * Each listener is a PositionClickListener built with this binding and a number. The numbers
     * match the cases of onPositionClick: 1 blocked users, 2 terms, 3 privacy policy, 4 Virginia
     * notice, 5 California choices.
     */
    @Nullable
    public final android.view.View.OnClickListener termsClickListener;
    @Nullable
    public final android.view.View.OnClickListener virginiaClickListener;
    @Nullable
    public final android.view.View.OnClickListener privacyPolicyClickListener;
    @Nullable
    public final android.view.View.OnClickListener blockedUsersClickListener;
    @Nullable
    public final android.view.View.OnClickListener californiaClickListener;
    /**
     * Bit meanings: 1 header binding changed, 2 view model replaced or its field 0 changed, 4
     * field 105, 8 field 104, 16 field 392, 32 field 625, 64 field 213, 128 full invalidation. The
     * value starts at -1, so every bit is set before the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public PrivacySettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 19 views from the inflated root, using sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private PrivacySettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable fields: 0 is the included header binding and 1 is the view model.
        super(bindingComponent, root, 2, (android.widget.LinearLayout) bindings[3],
                (android.widget.TextView) bindings[4], (android.view.View) bindings[16], (android.view.View) bindings[17], (android.view.View) bindings[18], (android.view.View) bindings[8],
                (android.view.View) bindings[10], (android.widget.FrameLayout) bindings[9], (androidx.constraintlayout.widget.ConstraintLayout) bindings[12],
                (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[13], (android.widget.ProgressBar) bindings[1], (androidx.appcompat.widget.SwitchCompat) bindings[2],
                (android.widget.FrameLayout) bindings[6], (android.widget.FrameLayout) bindings[5], (ImageViewBinding) bindings[11], (android.widget.TextView) bindings[15],
                (android.widget.FrameLayout) bindings[7]);

        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Clearing the tags removes the binding markers that mapBindings relied on.
        this.containerLayout.setTag(null);
        this.titleText.setTag(null);
        this.divider4.setTag(null);
        this.divider5.setTag(null);
        this.frameOne.setTag(null);
        this.progressBar.setTag(null);
        this.switchView.setTag(null);
        this.frameThree.setTag(null);
        this.frameTwo.setTag(null);
        // Links the included header binding to this one as its container.
        setContainedBinding(containedBinding);
        this.frameFour.setTag(null);
        setRootTag(root);
        this.termsClickListener = new PositionClickListener(this, 2);
        this.virginiaClickListener = new PositionClickListener(this, 4);
        this.privacyPolicyClickListener = new PositionClickListener(this, 3);
        this.blockedUsersClickListener = new PositionClickListener(this, 1);
        this.californiaClickListener = new PositionClickListener(this, 5);
        // Schedules the first full bind, which also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 alone is enough, because every mask tested in executeBindings includes 0x80.
            mDirtyFlags = 128L;
        }
        containedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (containedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622 is accepted, and its value must be a ContactsViewModel or the cast
        // throws ClassCastException; any other id returns false.
        if (622 == variableId) {
            setViewModel((ContactsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ContactsViewModel viewModel) {
        // Registration under local field 1 routes the view model's property changes to
        // onChangeViewModel. The lock keeps each flag update atomic with executeBindings reading
        // the flags.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        containedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when the change sets a dirty bit, which tells data binding to schedule
        // a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeContainedBinding((ImageViewBinding) object, fieldId);
            case 1:
                return onChangeViewModel((ContactsViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContainedBinding(ImageViewBinding ContainedBinding, int fieldId) {
        // Only field id 0 of the header counts; it sets bit 1, which executeBindings answers only
        // by running the header's own bindings.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(ContactsViewModel ViewModel, int fieldId) {
        // Each recognized field id maps to its own bit; unknown ids return false and leave the
        // flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 105) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 104) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 392) {
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 625) {
            synchronized (this) {
                mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 213) {
            synchronized (this) {
                mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactsViewModel viewModel = this.viewModel;
        java.lang.String viewModelTitle = null;
        int titleTextResourceInt = 0;
        int progressBarAndroidVisibility = 0;
        boolean switchViewEnabled = false;
        boolean viewModelCallerIdBlocked = false;
        int virginiaUserAndFrameThreeAndroidVisibility = 0;
        CallerIdBlockToggleListener viewModelSwitchViewAndroidCheckedAttrChanged = null;
        boolean virginiaUser = false;

        android.content.res.Resources viewModelTitlingetResourcesGetQuantityStringR1 = null;

        // The comparison ignores case, so both "US" and "us" make the regional rows visible.
        String virginiaCode = "us";
        // 0xfe is every bit except 1, so a header-only change skips all view-model reads.
        if ((dirtyFlags & 0xfeL) != 0) {


            // 0x92 is bits 2, 16 and 128. The same count picks the plural form and fills its
            // placeholder; with a null view model the count is 0.
            if ((dirtyFlags & 0x92L) != 0) {
                titleTextResourceInt = viewModel != null ? viewModel.getConversationCount() : 0;
                viewModelTitlingetResourcesGetQuantityStringR1 = titleText.getResources();
                viewModelTitle = viewModelTitlingetResourcesGetQuantityStringR1.getQuantityString(R.plurals.settings_privacy_blocked_users, titleTextResourceInt, titleTextResourceInt);
            }

            // 0x8a is bits 2, 8 and 128; a missing view model or user shows the switch unchecked.
            if (((dirtyFlags & 0x8aL) != 0)) {
                viewModelCallerIdBlocked = viewModel != null && viewModel.user != null && viewModel.user.isCallerIdBlocked;
            }
            // A new listener is built only when the view model is replaced or everything is
            // invalidated. With a null view model the listener stays null, which clears the
            // switch's listener.
            if ((dirtyFlags & 0x82L) != 0 && viewModel != null) {
                viewModelSwitchViewAndroidCheckedAttrChanged = new CallerIdBlockToggleListener(viewModel);
            }

            // 0xa2 is bits 2, 32 and 128. Example: a user country of "us" makes divider4 and
            // frameFour VISIBLE, and a null user makes them GONE.
            if ((dirtyFlags & 0xa2L) != 0) {
                virginiaUser = viewModel != null && viewModel.user != null && virginiaCode.equalsIgnoreCase(viewModel.user.getCountryCode());

                if ((dirtyFlags & 0xa2L) != 0) {
                    if (virginiaUser) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                virginiaUserAndFrameThreeAndroidVisibility = virginiaUser ? View.VISIBLE : View.GONE;

            }
            // 0xa6 is not used here; 0x86 is bits 2, 4 and 128. The value first means loading: a
            // view model with no user yet, or with a disposable still live, shows the progress
            // bar. The value is then inverted, so the switch is disabled while loading. A null
            // view model counts as not loading.
            if ((dirtyFlags & 0x86L) != 0) {
                // still loading while there is no user or the update is running
                switchViewEnabled = viewModel != null && (viewModel.user == null
                        || viewModel.disposable != null && !viewModel.disposable.isDisposed());

                if ((dirtyFlags & 0x86L) != 0) {
                    if (switchViewEnabled) {
                        dirtyFlags  |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                progressBarAndroidVisibility = switchViewEnabled ? View.VISIBLE : View.GONE;
                switchViewEnabled = !switchViewEnabled;
            }

            // 0xc2 is bits 2, 64 and 128. This block recomputes the same country test into the
            // shared visibility variable, so when both regional blocks run, their views get the
            // same value.
            if ((dirtyFlags & 0xc2L) != 0) {
                virginiaUser = viewModel != null && viewModel.user != null && virginiaCode.equalsIgnoreCase(viewModel.user.getCountryCode());
                if ((dirtyFlags & 0xc2L) != 0) {

                    if (virginiaUser) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                virginiaUserAndFrameThreeAndroidVisibility = virginiaUser ? View.VISIBLE : View.GONE;
            }
        }
        // The click listeners never change, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {
            this.containerLayout.setOnClickListener(blockedUsersClickListener);
            this.frameOne.setOnClickListener(californiaClickListener);
            this.frameThree.setOnClickListener(privacyPolicyClickListener);
            this.frameTwo.setOnClickListener(termsClickListener);
            this.frameFour.setOnClickListener(this.virginiaClickListener);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            this.divider4.setVisibility(virginiaUserAndFrameThreeAndroidVisibility);
            this.frameFour.setVisibility(virginiaUserAndFrameThreeAndroidVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.divider5.setVisibility(virginiaUserAndFrameThreeAndroidVisibility);
            this.frameOne.setVisibility(virginiaUserAndFrameThreeAndroidVisibility);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            this.progressBar.setVisibility(progressBarAndroidVisibility);
            this.switchView.setEnabled(switchViewEnabled);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchView, viewModelCallerIdBlocked);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.switchView.setOnCheckedChangeListener(viewModelSwitchViewAndroidCheckedAttrChanged);
            // The header binding receives the same view model, which may be null.
            this.containedBinding.setModel(viewModel);
        }
        // Runs the header's pending bindings on every pass, including a pass triggered only by bit
        // 1.
        executeBindingsOn(containedBinding);
    }

    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int callbackArg_0, View view) {
        // localize variables for thread safety
        ContactsViewModel viewModel = this.viewModel;
        // Every case does nothing when the view model is null.
        switch (callbackArg_0) {
            case 1: {
                // Opens blocked users only when the count is above zero, replacing the left panel
                // content and adding a back-stack entry named "Settings" so Back returns here.
                if (viewModel != null && viewModel.getConversationCount() > 0) {
                    viewModel.activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.boss_left_panel_content, new BlockedUsersFragment(), BlockedUsersFragment.TAG)
                            .addToBackStack("Settings").commit();
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    WebActivity.start(viewModel.activity, AppUtils.getTermsUrl(),
                            viewModel.activity.getString(R.string.settings_privacy_terms_conditions_title));
                }
                break;
            }
            case 3: {
                if (viewModel != null) {
                    // A missing user or an empty country code falls back to "us" for the policy
                    // URL.
                    WebActivity.start(viewModel.activity, AppUtils.getPrivacyPolicyUrl(viewModel.user == null || TextUtils.isEmpty(viewModel.user.getCountryCode())
                                    ? "us"
                                    : viewModel.user.getCountryCode()),
                            viewModel.activity.getString(R.string.privacy_policy_title));
                }
                break;
            }
            case 4: {
                if (viewModel != null) {
                    WebActivity.start(viewModel.activity, "https://www.vendor.example/vcdpa",
                            viewModel.activity.getString(R.string.virginia_privacy_notice));
                }
                break;
            }
            // This is the last case, so no break is needed.
            case 5: {
                if (viewModel != null) {
                    WebActivity.start(viewModel.activity, AppUtils.getCcpaDoNotSellUrl(),
                            viewModel.activity.getString(R.string.california_privacy_choices));
                }
            }
        }
    }
}
