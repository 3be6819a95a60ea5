/*
 * Keeps an auto-recharge row (icon, info button, promo info text, on/off switch and status text)
 * in step with a FundsTopUpViewModel. setViewModel and the view model's property notifications,
 * which arrive through onFieldChange, set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits and updates only the views whose masks match.
 * The switch writes its state back through checkedListener, and the info button opens the
 * explanatory dialog that onPositionClick builds.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.InitTopUp;

import net.synovo.um.android.bossrevapp.R;

public class AutoRechargeBindingImpl extends AutoRechargeBinding2 implements PositionClickListener.Callback2 {

    /**
     * Gives the three views that have ids but no bindings slots 6, 7 and 8 in the 9-slot array
     * that mapBindings fills. The constructor casts slots 6 and 7 to guidelines and slot 8 to a
     * plain view.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_guideline, 6);
        sViewsWithIds.put(R.id.right_guideline, 7);
        sViewsWithIds.put(R.id.auto_recharge_icon_bottom_margin, 8);
    }

    // Writes the switch state back into the view model
    public InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            boolean checked=autoRechargeSwitch.isChecked();

            // A toggle made while no view model is set is dropped. This listener is attached only
            // on a full rebind, alongside a null plain checked-change listener.
            FundsTopUpViewModel viewModel = AutoRechargeBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setAutoRecharge(checked);
            }
        }
    };

    @Nullable
    public final View.OnClickListener clickListener;

    public AutoRechargeBindingImpl( @Nullable DataBindingComponent b,  @NonNull View root) {
        this(b, root, ViewDataBinding.mapBindings(b, root,  9, null, sViewsWithIds));
    }
    private AutoRechargeBindingImpl( DataBindingComponent b,  View root,  Object[] bindings) {
        super(b, root,  1 /* localFieldCount */ ,
                (ImageView) bindings[1 ]
                , (View) bindings[8 ]
                , (TextView) bindings[4 ]
                , (TextView) bindings[2 ]
                , (SwitchCompat) bindings[5 ]
                , (TextView) bindings[3 ]
                , (Guideline) bindings[6 ]
                , (Guideline) bindings[7 ]
        );
        this.icon.setTag(null);
        this.infoButton.setTag(null);
        this.infoText.setTag(null);
        this.autoRechargeSwitch.setTag(null);
        this.statusText.setTag(null);
        ((ConstraintLayout) bindings[0 ]).setTag(null);
        setRootTag(root);
        // Click handler for the info button. Index 1 reaches `onPositionClick`,
        // which ignores it.
        this.clickListener = new PositionClickListener(this, 1 );
        // Replaces the all-ones initial flags with only 0x10. Every mask tested in executeBindings
        // includes 0x10, so the first pass fills all views and attaches both listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit means pending work. The bits are read under the same lock that
        // executeBindings uses to take them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            mDirtyFlags = 16 ;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model registered by setViewModel, is observed; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FundsTopUpViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id into one dirty bit: 0 (the whole object) to 0x1, 34 to 0x2, 117 to 0x4
     * and 32 to 0x8. Any other id returns false and triggers no rebind. For example, a change to
     * 117 sets only 0x4, which only the promo mask 0x15 matches.
     */
    private boolean onChangeViewModel(FundsTopUpViewModel ViewModelstate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 34) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 117) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 32) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 622 is accepted. Its value is cast to FundsTopUpViewModel, so a value of another
        // type throws ClassCastException.
        if (622 == variableId) {
            setViewModel((FundsTopUpViewModel) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }
    @Override
    public void setViewModel(@Nullable FundsTopUpViewModel Value)  {
        // Registers the object as observed local field 0 so that its notifications reach
        // onFieldChange. Bit 0x1 lies in all three view-model masks, so the next pass refreshes
        // everything the view model drives.
        updateRegistration(0, Value);
        this.viewModel = Value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Because the flags are copied and zeroed under the lock, changes that land during
            // this pass set fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FundsTopUpViewModel viewModel = this.viewModel;
        boolean viewModelAutoRechargeChecked = false;
        int infoTextColor = 0;
        String promoText;
        String statusInfoText;
        Drawable iconDrawable;
        int statusTextColor;
        int promoTextVisibility;

        // When no bit in 0x1f is set, none of the view blocks below match either, so the nulls
        // assigned here are never applied.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Promo text needs bit 0x1, 0x4 or 0x10. Without a view model or a promo code it is
            // null, which gives GONE. Otherwise the on or off wording follows autoRechargeChecked,
            // is formatted with getPromoDisplayText, and is VISIBLE when non-empty.
            long promoFlags = dirtyFlags & 0x15L;
            if (promoFlags != 0) {
                if (viewModel != null && viewModel.hasPromoCode()) {
                    if (viewModel.autoRechargeChecked) {
                        promoText = viewModel.activity.getString(R.string.auto_recharge_on_cc_topup_bonus_on_info, viewModel.getPromoDisplayText());
                    }
                    else {
                        promoText = viewModel.activity.getString(R.string.auto_recharge_on_cc_topup_bonus_off_info, viewModel.getPromoDisplayText());
                    }
                }
                else {
                    promoText = null;
                }
                boolean empty = TextUtils.isEmpty(promoText);
                if (promoFlags != 0) {
                    dirtyFlags |= empty ? 0x100L : 0x80L;
                }
                promoTextVisibility = empty ? View.GONE : View.VISIBLE;
            }
            else {
                promoText = null;
                promoTextVisibility = 0;
            }

            // Status text uses mask 0x19 (view model, property 32, full rebind). With no view
            // model it stays null, which clears the status view.
            if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                statusInfoText = viewModel.activity.getString(viewModel.autoRechargeChecked
                        ? R.string.auto_recharge_on_cc_topup_status_info_on
                        : R.string.auto_recharge_on_cc_topup_status_info_off);
            }
            else {
                statusInfoText = null;
            }

            // Mask 0x13 (view model, property 34, full rebind) drives the icon, both text colors
            // and the switch from one value, so they agree. Without a view model that value stays
            // false, giving the off icon, app_mid_gray colors and an unchecked switch.
            long checkedFlags = dirtyFlags & 0x13L;
            if (checkedFlags != 0) {
                if (viewModel != null) {
                    viewModelAutoRechargeChecked = viewModel.autoRechargeChecked;
                }
                if (checkedFlags != 0) {
                    if (viewModelAutoRechargeChecked) {
                        dirtyFlags |= 0x40L | 0x400L | 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x20L | 0x200L | 0x800L;
                    }
                }
                // icon for the on / off state
                iconDrawable = AppCompatResources.getDrawable(this.icon.getContext(), viewModelAutoRechargeChecked ? 2131232417 : 2131232416);
                infoTextColor = viewModelAutoRechargeChecked
                        ? ViewDataBinding.getColorFromResource(this.infoText, R.color.app_accent_2)
                        : ViewDataBinding.getColorFromResource(this.infoText, R.color.app_mid_gray);
                statusTextColor = viewModelAutoRechargeChecked
                        ? ViewDataBinding.getColorFromResource(this.statusText, R.color.app_accent_2)
                        : ViewDataBinding.getColorFromResource(this.statusText, R.color.app_mid_gray);
            }
            else {
                iconDrawable = null;
                statusTextColor = 0;
            }
        }
        else {
            iconDrawable = null;
            promoText = null;
            statusInfoText = null;
            statusTextColor = 0;
            promoTextVisibility = 0;
        }

        if ((dirtyFlags & 0x13L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
            this.infoText.setTextColor(infoTextColor);
            CompoundButtonBindingAdapter.setChecked(this.autoRechargeSwitch, viewModelAutoRechargeChecked);
            this.statusText.setTextColor(statusTextColor);
        }
        // Listeners are attached only when bit 0x10 is set, which invalidateAll does. View-model
        // changes never re-attach them.
        if ((dirtyFlags & 0x10L) != 0) {

            this.infoButton.setOnClickListener(this.clickListener);

            CompoundButtonBindingAdapter.setListeners(this.autoRechargeSwitch, null, checkedListener);

        }
        // Text and visibility are applied together, so an empty promo both clears and hides the
        // info text.
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.infoText, promoText);
            this.infoText.setVisibility(promoTextVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusInfoText);
        }
    }

    // Shows the "what is auto recharge" dialog
    @Override
    public final void onPositionClick(int index, View responde) {
        // Does nothing without a view model. The index and the clicked view are ignored; the
        // dialog content comes from promoContent, initTopUp and the activity's strings.
        FundsTopUpViewModel viewModel = this.viewModel;


        if (viewModel != null) {
            AutoRechargePromoContent viewModelPromoContent = viewModel.promoContent;
            String viewModelPromoContentGetWhatIsArTitle;
            String viewModelPromoContentGetWhatIsArBody;
            // Placeholders in the promo body are filled from initTopUp. AUTORECHARGE_THRESHOLD
            // becomes the threshold's display amount when a threshold exists. The default amount
            // replaces AUTORECHARGE_DEFAULT_AMOUNT, or the literal "$10" only when that
            // placeholder is absent. Example: "Refills below AUTORECHARGE_THRESHOLD" with a
            // threshold display of "$5" becomes "Refills below $5".
            if (viewModelPromoContent != null) {
                viewModelPromoContentGetWhatIsArTitle = viewModelPromoContent.getWhatIsArTitle();
                viewModelPromoContentGetWhatIsArBody = viewModel.promoContent.getWhatIsArBody();
                if (!TextUtils.isEmpty(viewModelPromoContentGetWhatIsArBody)) {
                    if (viewModelPromoContentGetWhatIsArBody.contains("AUTORECHARGE_THRESHOLD") && viewModel.initTopUp.getAutoRechargeThreshold() != null) {
                        viewModelPromoContentGetWhatIsArBody = viewModelPromoContentGetWhatIsArBody.replace("AUTORECHARGE_THRESHOLD", viewModel.initTopUp.getAutoRechargeThreshold().getDisplayAmountThreshold());
                    }
                    if (viewModel.initTopUp.getAutoRechargeDefaultAmount() != null) {
                        if (viewModelPromoContentGetWhatIsArBody.contains("AUTORECHARGE_DEFAULT_AMOUNT")) {
                            viewModelPromoContentGetWhatIsArBody = viewModelPromoContentGetWhatIsArBody.replace("AUTORECHARGE_DEFAULT_AMOUNT", viewModel.initTopUp.getAutoRechargeDefaultAmount().getDisplayAmountThreshold());
                        }
                        else if (viewModelPromoContentGetWhatIsArBody.contains("$10")) {
                            viewModelPromoContentGetWhatIsArBody = viewModelPromoContentGetWhatIsArBody.replace("$10", viewModel.initTopUp.getAutoRechargeDefaultAmount().getDisplayAmountThreshold());
                        }
                    }
                }
            }
            else {
                viewModelPromoContentGetWhatIsArTitle = null;
                viewModelPromoContentGetWhatIsArBody = null;
            }
            if (TextUtils.isEmpty(viewModelPromoContentGetWhatIsArTitle)) {
                viewModelPromoContentGetWhatIsArTitle = viewModel.activity.getString(R.string.what_is_auto_recharge_dialog_title);
            }
            // The fallback body needs initTopUp and both amounts. If any of them is missing, the
            // body stays empty and the toast below is shown.
            if (TextUtils.isEmpty(viewModelPromoContentGetWhatIsArBody)) {
                InitTopUp initTopUp = viewModel.initTopUp;
                if (initTopUp != null && initTopUp.getAutoRechargeThreshold() != null && viewModel.initTopUp.getAutoRechargeDefaultAmount() != null) {
                    viewModelPromoContentGetWhatIsArBody = viewModel.activity.getString(R.string.what_is_auto_recharge_dialog_body_new, viewModel.initTopUp.getAutoRechargeThreshold().getDisplayAmountThreshold(), viewModel.initTopUp.getAutoRechargeDefaultAmount().getDisplayAmountThreshold());
                }
            }
            // A dialog needs both a title and a body; otherwise a long toast with
            // share_media_error appears.
            if (!TextUtils.isEmpty(viewModelPromoContentGetWhatIsArTitle) && !TextUtils.isEmpty(viewModelPromoContentGetWhatIsArBody)) {
                BaseActivity hostActivity = viewModel.activity;
                AlertDialogViewModel dialogConfig = new AlertDialogViewModel();
                dialogConfig.iconRes = 2131232414;
                dialogConfig.title = viewModelPromoContentGetWhatIsArTitle;
                dialogConfig.message = viewModelPromoContentGetWhatIsArBody;
                dialogConfig.positiveText = viewModel.activity.getString(R.string.app_button_ok);
                dialogConfig.positiveListener = null;
                // The custom layout is inflated with no parent and not attached. Its binding, plus
                // the buttons built from it and the config, go to DialogBuilder.create.
                ItemRowBinding dialogBinding = (ItemRowBinding) DataBindingUtil.inflate(LayoutInflater.from(hostActivity), R.layout.dialog_custom, null, false);
                AlertDialog dialog = DialogBuilder.create(dialogBinding, DialogButtonsBuilder.build(dialogBinding, dialogConfig, hostActivity));
                if (dialog.getWindow() != null) {
                    WindowUtils.setBackground(0, dialog.getWindow());
                }
                // The config receives the dialog only after create returns, since the buttons were
                // built from the config before the dialog existed.
                dialogConfig.dialog = dialog;
                StackTraceConsumer.showDialog(dialog, false, false);
            }
            else {
                Toast.makeText(viewModel.activity, R.string.share_media_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    // dirty flags: bit 0 view model, bits 1-3 view model properties, bit 4 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
