/*
 * Data binding for a notification settings screen with three switches, two optional rows and two
 * progress bars, all driven by a NotificationSettingsViewModel. Setting the view model, or a
 * change to one of its observed fields, sets a bit in mDirtyFlags. executeBindings takes and
 * clears those bits, recomputes only the view properties whose mask overlaps them, and then runs
 * the included header binding. Switch toggles come back through CheckedPositionListener to
 * onItemChecked, which compares the new value with the view model's state and then saves, asks for
 * confirmation or shows a dialog. The header's pending state, invalidation and lifecycle owner are
 * forwarded together with this binding's own.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;
import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

import net.synovo.um.android.bossrevapp.R;

public class NotificationSettingsBinding2 extends NotificationSettingsBinding implements CheckedPositionListener.ItemCheckListener {

    /**
     * Describes the header layout included at view slot 11 of the root (slot 0); it is filled in
     * by the static block.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of four views that have no binding expressions to their slots 12 to 15 in the
     * array built by mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final View dividerSms;
    @NonNull
    public final RelativeLayout layoutSms;
    @NonNull
    public final View dividerEmail;
    @NonNull
    public final RelativeLayout layoutEmail;
    /**
     * smsCallback passes position 1, emailCallback passes 2 and inAppCallback passes 3 to
     * onItemChecked; executeBindings attaches them to the switches.
     */
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener smsCallback;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener inAppCallback;
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener emailCallback;
    /**
     * Bit layout: 0x1 means the header changed, 0x2 means the view model was replaced, and 0x4 to
     * 0x100 hold one bit for each observed view model field (ids 335, 403, 544, 545, 223, 224, 456
     * in that order). 0x200 means rebind everything. The value starts at -1 so every bit counts as
     * pending until invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    public NotificationSettingsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of 16 slots, using sIncludes and
        // sViewsWithIds to place the header and the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private NotificationSettingsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] objects) {
        // The 2 reserves the two observed-object slots that onFieldChange handles: 0 for the
        // header and 1 for the view model.
        super(bindingComponent, root, 2,
                (ImageViewBinding) objects[11], (TextView) objects[14],
                (SwitchCompat) objects[9], (TextView) objects[12], (TextView) objects[15],
                (SwitchCompat) objects[10], (ProgressBar) objects[1], (ProgressBar) objects[2],
                (TextView) objects[13], (SwitchCompat) objects[6]);
        // Makes the included header a child binding so it is tracked together with this one.
        setContainedBinding(this.includedHeader);

        ((RelativeLayout) objects[0]).setTag(null);
        this.containerLayout = (LinearLayout) objects[3];
        containerLayout.setTag(null);
        this.dividerSms = (View) objects[4];
        dividerSms.setTag(null);
        this.layoutSms = (RelativeLayout) objects[5];
        layoutSms.setTag(null);
        this.dividerEmail = (View) objects[7];
        dividerEmail.setTag(null);
        this.layoutEmail = (RelativeLayout) objects[8];
        layoutEmail.setTag(null);
        this.pushSwitch.setTag(null);
        this.emailSwitch.setTag(null);
        this.pushProgress.setTag(null);
        this.emailProgress.setTag(null);
        this.smsSwitch.setTag(null);
        setRootTag(root);

        // The listeners are created before invalidateAll so that the first executeBindings, which
        // has bit 0x200 set, can attach them.
        this.smsCallback = new CheckedPositionListener(this, 1);
        this.inAppCallback = new CheckedPositionListener(this, 3);
        this.emailCallback = new CheckedPositionListener(this, 2);

        invalidateAll();
    }

    @Override
    public void setMViewModel(@Nullable NotificationSettingsViewModel settings) {
        // Local id 1 routes the view model's property changes to onChangeSettings.
        updateRegistration(1, settings);
        this.mSettings = settings;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 622 is also the id that setVariable accepts.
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
        // The view model is read once per pass. A null model, or a null state, leaves the defaults
        // below: switches unchecked and enabled, both rows hidden, the container visible and both
        // progress bars hidden.
        NotificationSettingsViewModel settingsModel = mSettings;
        NotificationSettingsStore.OptinState optinState = null;
        boolean pushChecked = false;
        boolean emailChecked = false;
        int pushProgressVisibility = 0;
        int dividerEmailLayoutVisibility = 0;
        int layoutSmsVisibility = 0;
        boolean isPushEnabled = false;
        boolean smsChecked = false;
        boolean settingsLoading = false;
        boolean settingsSaving = false;
        boolean smsVisible = false;
        boolean emailVisible = false;
        int containerLayoutVisibilityLoading = 0;
        int emailProgressVisibility = 0;

        // 0x3fe covers every bit except 0x1, because a header change alone needs no view model
        // value.
        if ((dirtyFlags & 0x3fe) != 0) {
            // Loading (field 335, bit 0x4) swaps the content for pushProgress: while loading, the
            // container is GONE and the bar VISIBLE, and the reverse once loading ends.
            if ((dirtyFlags & 0x206) != 0) {
                if (settingsModel != null) {
                    // read settings.loading
                    settingsLoading = settingsModel.loading;
                }
                if ((dirtyFlags & 0x206) != 0) {
                    if (settingsLoading) {
                        // The bits from 0x400 upward that this method sets only record which
                        // branch was taken; they are never tested after being set.
                        dirtyFlags |= 0x800;
                        dirtyFlags |= 0x80000;
                    } else {
                        dirtyFlags |= 0x400;
                        dirtyFlags |= 0x40000;
                    }
                }

                // read !settings.loading ? View.VISIBLE : View.GONE
                containerLayoutVisibilityLoading = (settingsLoading) ? View.GONE : View.VISIBLE;
                // read settings.loading ? View.VISIBLE : View.GONE
                pushProgressVisibility = (settingsLoading) ? View.VISIBLE : View.GONE;
            }

            // Saving (field 403, bit 0x8) disables all three switches and shows emailProgress, so
            // the user cannot toggle while it is true.
            if ((dirtyFlags & 0x20a) != 0) {
                if (settingsModel != null) {
                    // read settings.saving
                    settingsSaving = settingsModel.saving;
                }
                if ((dirtyFlags & 0x20a) != 0) {
                    if (settingsSaving) {
                        dirtyFlags |= 0x20000;
                    } else {
                        dirtyFlags |= 0x10000;
                    }
                }

                // read !settings.saving
                isPushEnabled = (settingsSaving) ? false : true;
                // read settings.saving ? View.VISIBLE : View.GONE
                emailProgressVisibility = (settingsSaving) ? View.VISIBLE : View.GONE;
            }

            // smsAllowed (field 544, bit 0x10) is held in dividerEmailLayoutVisibility and shows
            // or hides dividerSms and layoutSms together.
            if ((dirtyFlags & 0x212) != 0) {
                if (settingsModel != null) {
                    // read settings.state
                    optinState = settingsModel.state;
                }
                if (optinState != null) {
                    // read settings.state.smsAllowed
                    smsVisible = optinState.smsAllowed;
                }
                if ((dirtyFlags & 0x212) != 0) {
                    if (smsVisible) {
                        dirtyFlags |= 0x8000;
                    } else {
                        dirtyFlags |= 0x4000;
                    }
                }

                // read settings.state.smsAllowed ? View.VISIBLE : View.GONE
                dividerEmailLayoutVisibility = (smsVisible) ? View.VISIBLE : View.GONE;
            }

            // pushEnabled (field 456, bit 0x100) is held in smsChecked and becomes the checked
            // state of emailSwitch.
            if ((dirtyFlags & 0x302) != 0) {
                if (settingsModel != null) {
                    // read settings.state
                    optinState = settingsModel.state;
                }
                if (optinState != null) {
                    // read settings.state.pushEnabled
                    smsChecked = optinState.pushEnabled;
                }
            }

            // emailStatus (field 224, bit 0x80) is held in pushChecked and becomes the checked
            // state of pushSwitch.
            if ((dirtyFlags & 0x282) != 0) {
                if (settingsModel != null) {
                    // read settings.state
                    optinState = settingsModel.state;
                }
                if (optinState != null) {
                    // read settings.state.emailStatus
                    pushChecked = optinState.emailStatus;
                }
            }

            // emailAllowed (field 223, bit 0x40) is held in layoutSmsVisibility and applied to
            // dividerEmail and layoutEmail.
            if ((dirtyFlags & 0x242) != 0) {
                if (settingsModel != null) {
                    // read settings.state
                    optinState = settingsModel.state;
                }
                if (optinState != null) {
                    // read settings.state.emailAllowed
                    emailVisible = optinState.emailAllowed;
                }
                if ((dirtyFlags & 0x242) != 0) {
                    if (emailVisible) {
                        dirtyFlags |= 0x2000;
                    } else {
                        dirtyFlags |= 0x1000;
                    }
                }

                // read settings.state.emailAllowed ? View.VISIBLE : View.GONE
                layoutSmsVisibility = (emailVisible) ? View.VISIBLE : View.GONE;
            }

            // smsStatus (field 545, bit 0x20) is held in emailChecked and becomes the checked
            // state of smsSwitch.
            if ((dirtyFlags & 0x222) != 0) {
                if (settingsModel != null) {
                    // read settings.state
                    optinState = settingsModel.state;
                }
                if (optinState != null) {
                    // read settings.state.smsStatus
                    emailChecked = optinState.smsStatus;
                }
            }
        }
        // The header receives the same view model whenever the model is replaced or everything is
        // invalidated.
        if ((dirtyFlags & 0x202) != 0) {
            this.includedHeader.setModel(settingsModel);
        }
        if ((dirtyFlags & 0x206) != 0) {
            this.containerLayout.setVisibility(containerLayoutVisibilityLoading);
            this.pushProgress.setVisibility(pushProgressVisibility);
        }
        if ((dirtyFlags & 0x212) != 0) {
            this.dividerSms.setVisibility(dividerEmailLayoutVisibility);
            this.layoutSms.setVisibility(dividerEmailLayoutVisibility);
        }
        if ((dirtyFlags & 0x242) != 0) {
            this.dividerEmail.setVisibility(layoutSmsVisibility);
            this.layoutEmail.setVisibility(layoutSmsVisibility);
        }
        if ((dirtyFlags & 0x20a) != 0) {
            this.pushSwitch.setEnabled(isPushEnabled);
            this.emailSwitch.setEnabled(isPushEnabled);
            this.emailProgress.setVisibility(emailProgressVisibility);
            this.smsSwitch.setEnabled(isPushEnabled);
        }
        if ((dirtyFlags & 0x282) != 0) {
            // Each switch's checked value and its listener's position refer to the same state
            // field. pushSwitch uses emailStatus and position 2, emailSwitch uses pushEnabled and
            // 3, and smsSwitch uses smsStatus and 1. This lets onItemChecked ignore these
            // setChecked calls, because their value matches the state.
            CompoundButtonBindingAdapter.setChecked(this.pushSwitch, pushChecked);
        }
        // Only bit 0x200 attaches listeners, so they are set on the first pass after invalidateAll
        // and not on ordinary field changes.
        if ((dirtyFlags & 0x200) != 0) {
            this.pushSwitch.setOnCheckedChangeListener(this.emailCallback);
            this.emailSwitch.setOnCheckedChangeListener(this.inAppCallback);
            this.smsSwitch.setOnCheckedChangeListener(this.smsCallback);
        }
        if ((dirtyFlags & 0x302) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailSwitch, smsChecked);
        }
        if ((dirtyFlags & 0x222) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.smsSwitch, emailChecked);
        }
        // Runs the header's own pending bindings after this binding's views are updated, including
        // when only bit 0x1 was set.
        ViewDataBinding.executeBindingsOn(includedHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the header also counts as pending for this binding.
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 512 is bit 0x200, which every mask in executeBindings contains, so the next pass
            // recomputes every view and reattaches the listeners.
            mDirtyFlags = 512;
        }
        // Invalidating the header as well keeps it in step with this binding.
        includedHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the included header and id 1 is the view model; any other id is
                // ignored.
                return onChangeHeader((ImageViewBinding) object, fieldId);
            case 1:
                return onChangeSettings((NotificationSettingsViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeader(ImageViewBinding sgsSettingsHeader, int fieldId) {
        // Only field id 0, a change of the whole header object, matters here. Bit 0x1 appears in
        // no mask of executeBindings, so it only leads to a pass that runs the header's bindings.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSettings(NotificationSettingsViewModel settings, int fieldId) {
        // Each recognised field id sets the single bit that executeBindings maps to the views
        // depending on that field. Unrecognised ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 335) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 403) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 544) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 545) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 223) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 224) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 456) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the header binding observes with the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        includedHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 622 is the view model's variable id; any other id is reported as not set.
        if (622 == variableId) {
            setMViewModel((NotificationSettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onItemChecked(int position, CompoundButton compoundButton, boolean checked) {
        // All three cases follow the same pattern. With no view model or no state, nothing
        // happens, and when checked equals the stored field the event is ignored. For example, if
        // state.smsStatus is true and executeBindings calls setChecked(true) on smsSwitch, then
        // checked equals smsStatus and nothing runs. Only a real change opts in (checked true) or
        // asks to opt out (checked false).
        switch (position) {
            case 1: {
                NotificationSettingsViewModel settings = this.mSettings;
                boolean settingsModelJavaLangObjectNull = (settings) != (null);
                if (settingsModelJavaLangObjectNull) {
                    NotificationSettingsStore.OptinState status = settings.state;
                    boolean statusJavaLangObjectNull = (status) != (null);
                    if (statusJavaLangObjectNull) {
                        boolean aStatus = status.smsStatus;
                        boolean checkGetA = (checked) != (aStatus);
                        if (checkGetA) {
                            if (checked) {
                                String urlOnBoarding = status.smsTermsUrl;
                                // An empty or null terms URL cannot be fetched, so the failure is
                                // logged and the no-internet dialog is shown instead.
                                if (TextUtils.isEmpty(urlOnBoarding)) {
                                    Logger.error(new Throwable("Error on load term content"), "optInStatusWrapper.getSmsTermsContentUrl is null");
                                    settings.showNoInternetDialog();
                                } else {
                                    // Saving is set before the request starts. The terms are then
                                    // fetched on AppSchedulers.io, and NotificationSettingsScreen
                                    // receives the result on the main thread.
                                    settings.setSaving(true);
                                    //Load sms term and condition.
                                    BrClubSmsOptIn.fetchSmsTermContent(settings.api, settings.state.smsTermsUrl)
                                            .subscribeOn(AppSchedulers.io)
                                            .observeOn(MainThreadSchedulers.mainThread())
                                            .subscribe(new NotificationSettingsScreen(settings));
                                }
                            } else {
                                // The three showOptOutDialog arguments select the channel: the
                                // first is used by this case, the second by case 2 and the third
                                // by case 3.
                                settings.showOptOutDialog(true, null, null);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                NotificationSettingsViewModel settings = this.mSettings;
                boolean settingsModelJavaLangObjectNull = (settings) != (null);
                if (settingsModelJavaLangObjectNull) {
                    NotificationSettingsStore.OptinState status = settings.state;
                    boolean statusJavaLangObjectNull = (status) != (null);
                    if (statusJavaLangObjectNull) {
                        boolean aStatus = status.emailStatus;
                        boolean checkGetA = (checked) != (aStatus);
                        if (checkGetA) {
                            if (checked) {
                                String unverifiedEmail = settings.user.unverifiedEmail;
                                // With no unverified email stored, a dialog asks for one;
                                // otherwise the stored address is saved as opted in directly.
                                if (TextUtils.isEmpty(unverifiedEmail)) {
                                    //region Initialize Dialog and set event handler.
                                    final Dialog optInDialog = new Dialog(settings.activity);
                                    // A transparent window background leaves only the inflated
                                    // layout's own drawing visible.
                                    optInDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    // The layout is inflated with no parent, and setContentView
                                    // then attaches it to the dialog.
                                    BrClubEmailDialogBinding dialogBind = DataBindingUtil.inflate(settings.activity.getLayoutInflater(), R.layout.br_club_email_dialog, null, false);
                                    // The dialog binding gets both the dialog and an
                                    // OptInDialogModel built from the same activity and view
                                    // model.
                                    dialogBind.setDialog(optInDialog);
                                    dialogBind.setModel(new OptInDialogModel(settings.activity, settings));
                                    optInDialog.setContentView(dialogBind.getRoot());
                                    //endregion
                                    //region Show the dialogue.
                                    optInDialog.show();
                                    //endregion
                                } else {
                                    settings.saveEmailOptIn(true, settings.user.unverifiedEmail);
                                }
                            } else {
                                settings.showOptOutDialog(null, true, null);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                NotificationSettingsViewModel settings = this.mSettings;
                boolean settingsModelJavaLangObjectNull = (settings) != (null);
                if (settingsModelJavaLangObjectNull) {
                    NotificationSettingsStore.OptinState status = settings.state;
                    boolean statusJavaLangObjectNull = (status) != (null);
                    if (statusJavaLangObjectNull) {
                        boolean aStatus = status.pushEnabled;
                        boolean checkGetA = (checked) != (aStatus);
                        if (checkGetA) {
                            if (checked) {
                                // Turning this switch on calls savePromotionOptIn with false and
                                // shows no confirmation; only turning it off asks first.
                                settings.savePromotionOptIn(false);
                            } else {
                                settings.showOptOutDialog(null, null, true);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    static {
        // 16 is the number of view slots, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // Slot 0, the root, includes layout_settings_header into slot 11, which the superclass
        // receives as the ImageViewBinding header.
        sIncludes.setIncludes(0, new String[]{"layout_settings_header"}, new int[]{11}, new int[]{R.layout.layout_settings_header});
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no expressions; they fill slots 12 to 15, which the superclass
        // receives as TextViews.
        sViewsWithIds.put(R.id.notifications_heading, 12);
        sViewsWithIds.put(R.id.notifications_sms_label, 13);
        sViewsWithIds.put(R.id.notifications_email_label, 14);
        sViewsWithIds.put(R.id.notifications_in_app_messages_label, 15);
    }
}
