/*
 * Binds a post-call screen to two variables: a MobileTopUpViewModel holding the post-call state
 * and a CallActivityViewModel. From them it shows low-funds titles and messages, auto-recharge
 * promo text, a list of card tiers, and the callee's avatar, name and number. Setters and
 * property-change callbacks set bits in mDirtyFlags and request a rebind. executeBindings takes
 * and clears those bits under the lock, then recomputes and writes only the values whose masks
 * match, and 0x4000 forces all of them. Button clicks come back through PositionClickListener as
 * onPositionClick with ids 1 to 4, which open HomeActivity with a deep link or end the call.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;

import java.util.List;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

/**
 * The views and the mPostCallState and mCallViewModel fields are inherited from
 * PostCallBindingBase. This class fills them and keeps them in step with the two variables.
 */
public class PostCallBinding2 extends PostCallBindingBase implements PositionClickListener.Callback2 {
    @Nullable
    public static final SparseIntArray sViewIndexes = new SparseIntArray();
    static {
        // Views that have an id but no binding expression get fixed slots in the array that
        // mapBindings fills: an ImageView at 15 and the two guidelines at 16 and 17. The
        // constructor reads them back by those indexes.
        sViewIndexes.put(net.synovo.um.android.bossrevapp.R.id.ic_error, 15);
        sViewIndexes.put(net.synovo.um.android.bossrevapp.R.id.guideline_start, 16);
        sViewIndexes.put(net.synovo.um.android.bossrevapp.R.id.guideline_end, 17);
    }
    // pending rebind bits; 0x4000 requests a full rebind
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ImageView icError;
    /**
     * Each listener is a PositionClickListener carrying an id that onPositionClick switches on: 1
     * for the avatar container, 2 for auto-recharge, 3 for fund card and 4 for end call.
     */
    @Nullable
    public final android.view.View.OnClickListener autoRechargeListener;
    @Nullable
    public final android.view.View.OnClickListener fundCardListener;
    @Nullable
    public final android.view.View.OnClickListener endCallListener;
    @Nullable
    public final android.view.View.OnClickListener infoListener;

    public PostCallBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects up to 18 views from root into an array, placing the views listed in
        // sViewIndexes at their mapped slots. The private constructor then unpacks that array by
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewIndexes));
    }
    private PostCallBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed variables; it matches the local field ids 0 and 1 used
        // by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            );
        // The tags only served to locate the views while mapping; clearing them leaves the views
        // untagged afterwards.
        this.avatarContainer.setTag(null);
        this.phoneNumberText.setTag(null);
        this.titlePrefixText.setTag(null);
        this.messageText.setTag(null);
        this.autoRechargeButton.setTag(null);
        this.promoBodyText.setTag(null);
        this.promoTitleText.setTag(null);
        this.titleSuffixText.setTag(null);
        this.fundCardButton.setTag(null);
        this.endCallButton.setTag(null);
        this.postCallNameText.setTag(null);
        this.displayNameText.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // icError comes from slot 3 and is held by this class, not passed to the base constructor.
        this.icError = (android.widget.ImageView) bindings[3];
        this.icError.setTag(null);
        this.tierList.setTag(null);
        // Stores this binding on the root view, so it can be found from the view later.
        setRootTag(root);
        // listeners
        autoRechargeListener = new PositionClickListener(this, 2);
        fundCardListener = new PositionClickListener(this, 3);
        endCallListener = new PositionClickListener(this, 4);
        infoListener = new PositionClickListener(this, 1);
        // Sets 0x4000, so the first executeBindings computes and writes every value and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replacing the flags with 0x4000 instead of OR-ing loses nothing: every mask tested in
        // executeBindings includes 0x4000.
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (358 == variableId) {
            setPostCallState((MobileTopUpViewModel) variable);
        }
        else if (622 == variableId) {
            setCallViewModel((CallActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPostCallState(@Nullable MobileTopUpViewModel PostCallState) {
        updateRegistration(0, PostCallState);
        this.mPostCallState = PostCallState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(358);
        super.requestRebind();
    }
    @Override
    public void setCallViewModel(@Nullable CallActivityViewModel CallViewModel) {
        updateRegistration(1, CallViewModel);
        this.mCallViewModel = CallViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePostCallState((MobileTopUpViewModel) object, fieldId);
            case 1 :
                return onChangeCallViewModel((CallActivityViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole object changed and sets 0x1, which redoes everything from the
     * state. Each other property id sets one bit that only the matching masks include. For
     * example, 92 sets 0x4, and only 0x4005 holds it, so only the visibility values are
     * recomputed. Both 52 and 489 feed the tier list (0x4301). Unlisted ids return false.
     */
    private boolean onChangePostCallState(MobileTopUpViewModel PostCallState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 379) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 381) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 380) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 489) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 89 sets 0x400, which both the display-name mask 0x4402 and the avatar mask 0x4c02
     * include. 90 touches only the avatar, 91 only the text from getDisplayNumber, and 100 only
     * the callee number.
     */
    private boolean onChangeCallViewModel(CallActivityViewModel CallViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 100) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one synchronized block means a change that arrives
        // during the rest of this method sets fresh bits and triggers another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so one pass works on the same pair even if a
        // setter runs meanwhile.
        MobileTopUpViewModel postCallState = mPostCallState;
        CallActivityViewModel callViewModel = mCallViewModel;
        java.lang.String autoRechargePromoTitle = null;
        java.lang.String titleSuffix = null;
        java.lang.String autoRechargePromoBody = null;
        java.lang.String message = null;
        int showAutoRechargeOff = 0;
        int hideNoCard = 0;
        int showNoCard = 0;
        java.lang.String titlePrefix = null;
        int hideAutoRechargeOff = 0;
        List<CreditCardProduct> tiersList = null;
        int selectedTier = 0;
        FundingTierAdapter recentPlanAdapter = null;

        // 0x43fd is the union of all the post-call masks, so this whole block is skipped when only
        // call-view-model bits are set.
        if ((dirtyFlags & 0x43fdL) != 0) {
            // With a null state the list stays null and selectedTier stays 0. The tiers are read
            // only when the products object is present.
            if ((dirtyFlags & 0x4301L) != 0) {
                CreditCardProducts postCallItems = null;
                if (postCallState != null) {
                    // read postCallState.postCallItems
                    postCallItems = postCallState.creditCardProducts;
                    // read postCallState.recentPlanAdapter
                    recentPlanAdapter = postCallState.balanceUpdates;
                    // read postCallState.selectedTier
                    selectedTier = postCallState.defaultTierIndex;
                }
                if (postCallItems != null) {
                    // read postCallState.postCallItems.tiers
                    tiersList = postCallItems.getTiers();
                }
            }
            if ((dirtyFlags & 0x4041L) != 0 && postCallState != null) {
                InitTopUp initTopUp = postCallState.initTopUp;
                // The promo title is used only when initTopUp and its promo content exist and the
                // content is not empty; otherwise it is the empty string. With a null state it
                // stays null. The body below follows the same rule.
                autoRechargePromoTitle = initTopUp != null && initTopUp.getAutoRechargePromoContent() != null
                        && !postCallState.initTopUp.getAutoRechargePromoContent().isEmpty()
                        ? postCallState.initTopUp.getAutoRechargePromoContent().getTitle() : "";
            }
            if ((dirtyFlags & 0x4011L) != 0 && postCallState != null) {
                // Empty when a credit card method exists; otherwise it is the insufficient-funds
                // title text loaded through the state's activity.
                titleSuffix = postCallState.hasCreditCardMethod() ? ""
                        : postCallState.activity.getString(R.string.post_call_call_ended_title_insufficient_funds);
            }
            if ((dirtyFlags & 0x4081L) != 0 && postCallState != null) {
                InitTopUp initTopUp = postCallState.initTopUp;
                autoRechargePromoBody = initTopUp != null && initTopUp.getAutoRechargePromoContent() != null
                        && !postCallState.initTopUp.getAutoRechargePromoContent().isEmpty()
                        ? postCallState.initTopUp.getAutoRechargePromoContent().getBody() : "";
            }
            if ((dirtyFlags & 0x4021L) != 0 && postCallState != null) {
                // Three outcomes: with a card, the low-balance message; without a card and a
                // NO_CARD reason, the insufficient-funds message; otherwise the empty string.
                message = postCallState.hasCreditCardMethod()
                        ? postCallState.activity.getString(R.string.post_call_low_balance_message)
                        : PaymentController.LowMoneyReason.NO_CARD.equals(postCallState.lowMoneyReason)
                        ? postCallState.activity.getString(R.string.post_call_call_ended_message_insufficient_funds) : "";
            }
            if ((dirtyFlags & 0x4005L) != 0) {
                PaymentController.LowMoneyReason postCallReason = null;
                // A null state leaves the reason null, so both flags below are false. That gives
                // hide values of VISIBLE and show values of GONE.
                if (postCallState != null) {
                    // read postCallState.lowMoneyReason
                    postCallReason = postCallState.lowMoneyReason;
                }
                boolean noCard = PaymentController.LowMoneyReason.NO_CARD == postCallReason;
                boolean autoRechargeOff = PaymentController.LowMoneyReason.AR_OFF == postCallReason;

                if ((dirtyFlags & 0x4005L) != 0) {
                    if (noCard) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x4005L) != 0) {
                    if (autoRechargeOff) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                }

                // read noCard ? View.GONE : View.VISIBLE
                hideNoCard = ((noCard) ? (View.GONE) : (View.VISIBLE));
                // read noCard ? View.VISIBLE : View.GONE
                showNoCard = ((noCard) ? (View.VISIBLE) : (View.GONE));
                // read autoRechargeOff ? View.GONE : View.VISIBLE
                hideAutoRechargeOff = ((autoRechargeOff) ? (View.GONE) : (View.VISIBLE));
                // read autoRechargeOff ? View.VISIBLE : View.GONE
                showAutoRechargeOff = ((autoRechargeOff) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x4009L) != 0 && postCallState != null) {
                // Chooses the low-funds title when a credit card method exists, and the call-ended
                // prefix otherwise.
                titlePrefix = postCallState.hasCreditCardMethod()
                        ? postCallState.activity.getString(R.string.post_call_low_funds_title)
                        : postCallState.activity.getString(R.string.post_call_call_ended_title_prefix);
            }
        }
        java.lang.String initialsText = null;
        java.lang.String phoneNumber = null;
        java.lang.String postCallName = null;
        Uri avatarUri = null;
        java.lang.String displayName = null;
        // 0x7c02 is the union of the call-view-model masks, so this block runs only when one of
        // them matches.
        if ((dirtyFlags & 0x7c02L) != 0) {
            if ((dirtyFlags & 0x6002L) != 0 && callViewModel != null) {
                // read callViewModel.phoneNumber
                phoneNumber = callViewModel.getCalleeNumber();
            }
            if ((dirtyFlags & 0x5002L) != 0 && callViewModel != null) {
                // read callViewModel.postCallName
                postCallName = callViewModel.getDisplayNumber();
            }
            if ((dirtyFlags & 0x4c02L) != 0) {
                DisplayDetails contact = null;
                // Initials and avatar URI come from the call's DisplayDetails. With no view model
                // or no call, both stay null and are passed to bindAvatar as null. The display
                // name is read only under its narrower mask 0x4402.
                if (callViewModel != null) {
                    // read callViewModel.initialsText
                    contact = callViewModel.call;
                    initialsText = contact != null ? contact.getAvatarInitials() : null;
                }
                avatarUri = contact != null ? contact.getAvatarUri() : null;
                if ((dirtyFlags & 0x4402L) != 0 && contact != null) {
                    displayName = contact.getDisplayName();
                }
            }
        }
        // 0x4000 is set only by invalidateAll, so the listeners are attached only on a full pass.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.avatarContainer.setOnClickListener(infoListener);
            this.autoRechargeButton.setOnClickListener(autoRechargeListener);
            this.fundCardButton.setOnClickListener(fundCardListener);
            this.endCallButton.setOnClickListener(endCallListener);
        }
        // The avatar, phone number and name hide when the reason is AR_OFF, while the promo texts
        // and the fund-card button show only then. The auto-recharge button hides, and the tier
        // list shows, only for NO_CARD.
        if ((dirtyFlags & 0x4005L) != 0) {
            this.avatarContainer.setVisibility(hideAutoRechargeOff);
            this.phoneNumberText.setVisibility(hideAutoRechargeOff);
            this.autoRechargeButton.setVisibility(hideNoCard);
            this.promoBodyText.setVisibility(showAutoRechargeOff);
            this.promoTitleText.setVisibility(showAutoRechargeOff);
            this.fundCardButton.setVisibility(showAutoRechargeOff);
            this.postCallNameText.setVisibility(hideAutoRechargeOff);
            this.tierList.setVisibility(showNoCard);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            // Each text is written under the same mask that computed it, so a value left null by a
            // skipped block is never written to a view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumberText, phoneNumber);
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titlePrefixText, titlePrefix);
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, message);
        }
        if ((dirtyFlags & 0x4081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.promoBodyText, autoRechargePromoBody);
        }
        if ((dirtyFlags & 0x4041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.promoTitleText, autoRechargePromoTitle);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleSuffixText, titleSuffix);
        }
        if ((dirtyFlags & 0x5002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postCallNameText, postCallName);
        }
        if ((dirtyFlags & 0x4402L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.displayNameText, displayName);
        }
        if ((dirtyFlags & 0x4c02L) != 0) {
            // The avatar is drawn into icError from the URI and the initials.
            BindingAdapters.bindAvatar(this.icError, avatarUri, initialsText, false);
        }
        if ((dirtyFlags & 0x4301L) != 0) {
            // Gives the tier list its items, the state's adapter and the index of the default
            // tier.
            BindingAdapters.bindItems(this.tierList, tiersList, recentPlanAdapter, false, selectedTier);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the PositionClickListener that was clicked. An id with no
        // case does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                MobileTopUpViewModel postCallState = mPostCallState;
                // postCallState != null
                boolean postCallStateJavaLangObjectNull = false;



                postCallStateJavaLangObjectNull = (postCallState) != (null);
                // Nothing happens without a post-call state. Otherwise it opens HomeActivity with
                // the auto-recharge deep-link URI, in a new task with the activities above it
                // cleared. It then finishes the hosting activity unless that activity is itself a
                // HomeActivity.
                if (postCallStateJavaLangObjectNull) {
                    Objects.requireNonNull(postCallState);
                    Uri uri = Uri.parse("brum://autorecharge").buildUpon().build();
                    Intent intent = new Intent(postCallState.activity, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(uri);
                    postCallState.activity.startActivity(intent);
                    Activity activity = postCallState.activity;
                    if (!(activity instanceof HomeActivity)) {
                        activity.finish();
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                MobileTopUpViewModel postCallState = mPostCallState;
                // postCallState != null
                boolean postCallStateJavaLangObjectNull = false;



                postCallStateJavaLangObjectNull = (postCallState) != (null);
                // Also skipped while the activity is finishing or destroyed. The fund-card URI
                // carries the top-up state's uiTag as its ui_tag query parameter, and it is
                // launched and finished the same way as case 2.
                if (postCallStateJavaLangObjectNull && !postCallState.activity.isFinishing()
                        && !postCallState.activity.isDestroyed()) {
                    Uri uri = Uri.parse("brum://fundcreditcard").buildUpon()
                            .appendQueryParameter("ui_tag", postCallState.topUpState.uiTag).build();
                    Intent intent = new Intent(postCallState.activity, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setData(uri);
                    postCallState.activity.startActivity(intent);
                    Activity activity = postCallState.activity;
                    if (!(activity instanceof HomeActivity)) {
                        activity.finish();
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.obnezo.app.calling.CallActivityViewModel callViewModel = mCallViewModel;
                // callViewModel != null
                boolean callViewModelJavaLangObjectNull = false;



                callViewModelJavaLangObjectNull = (callViewModel) != (null);
                // Ending the call is left to the call view model's exitCall; with no view model
                // the click is ignored.
                if (callViewModelJavaLangObjectNull) {


                    callViewModel.exitCall();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.obnezo.app.calling.CallActivityViewModel callViewModel = mCallViewModel;
                // callViewModel != null
                boolean callViewModelJavaLangObjectNull = false;



                callViewModelJavaLangObjectNull = (callViewModel) != (null);
                // For the avatar container (id 1), this branch only null-checks the call view
                // model and changes no state.
                if (callViewModelJavaLangObjectNull) {


                    Objects.requireNonNull(callViewModel);
                }
                break;
            }
        }
    }
}
