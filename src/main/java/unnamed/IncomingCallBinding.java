/*
 * Binds the incoming-call screen to a CallActivityViewModel. executeBindings shows the caller's
 * name, number, avatar and conversation controls, and hides the call actions when no model is set.
 * Four PositionClickListeners route the close, conversation, decline and answer buttons to
 * onPositionClick. The model is observed in local slot 0: setViewModel and onChangeViewModel
 * record what changed as bits in dirtyFlags, and executeBindings masks those bits so only the
 * affected views are updated. Every click case does nothing while the model is null.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.calling.CallActivityViewModel;

import net.synovo.um.android.bossrevapp.R;

public class IncomingCallBinding
extends CallScreenBindingBase
implements PositionClickListener.Callback2 {

    /**
     * Bits: 1 means the model was replaced or changed as a whole, 2 means field id 528 changed, 4
     * means field id 308 changed, and 8 means a full invalidation. The initial -1 marks everything
     * until the constructor's invalidateAll sets 8.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    @NonNull
    public final ImageView avatarImage;
    @Nullable
    public final View.OnClickListener quaternaryAction;
    @Nullable
    public final View.OnClickListener secondaryAction;
    @Nullable
    public final View.OnClickListener tertiaryAction;
    @Nullable
    public final View.OnClickListener primaryAction;

    static {
        viewIdIndexes.put(R.id.incoming_call_text, 10);
        viewIdIndexes.put(R.id.avatar, 11);
        viewIdIndexes.put(R.id.answer, 12);
        viewIdIndexes.put(com.hbb20.R.id.end, 13);
    }

    public IncomingCallBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 14, null, viewIdIndexes));
    }

    // Receives the views found by mapBindings, indexed by binding position.
    private IncomingCallBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] bindings) {
        // Slot 0 is the root layout and slot 4 is the avatar, which this class keeps itself; the
        // remaining slots go to the base class's view fields.
        super(dataBindingComponent, view, 1, (TextView)bindings[12], (FrameLayout)bindings[11], (ImageView)bindings[1], (ImageButton)bindings[6], (ImageButton)bindings[8], (ImageButton)bindings[9], (TextView)bindings[13], (ImageView)bindings[2], (TextView)bindings[10], (TextView)bindings[3], (TextView)bindings[7], (TextView)bindings[5]);
        
        this.closeButton.setTag(null);
        this.conversationButton.setTag(null);
        this.declineButton.setTag(null);
        this.answerButton.setTag(null);
        this.callActions.setTag(null);
        this.contactDetailsText.setTag(null);
        ((ConstraintLayout)bindings[0]).setTag(null);
        this.avatarImage = (ImageView)bindings[4];
        this.avatarImage.setTag(null);
        this.conversationLabel.setTag(null);
        this.contactNameText.setTag(null);
        this.setRootTag(view);
        // Positions 1 to 4 are the case labels that onPositionClick switches on; the assignments
        // in executeBindings decide which button gets which listener.
        this.quaternaryAction = new PositionClickListener(this, 4);
        this.secondaryAction = new PositionClickListener(this, 2);
        this.tertiaryAction = new PositionClickListener(this, 3);
        this.primaryAction = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CallActivityViewModel callActivityViewModel) {
        // Moves the observer to the new model in slot 0 before storing it, so that field changes
        // on the model reach onChangeViewModel.
        this.updateRegistration(0, callActivityViewModel);
        this.viewModel = callActivityViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CallActivityViewModel callActivityViewModel = this.viewModel;
        String nameText = null;
        boolean nameMissing = false;
        int actionsVisibility;
        DisplayDetails contact;
        String displayName;
        String secondaryText;
        // Mask 0xB (bits 1, 2 and 8) drives the call-actions visibility, and mask 0xD (bits 1, 4
        // and 8) drives the contact views. Example: setViewModel sets bit 1, so both are
        // recomputed, but bit 8 is clear, so the click listeners are left as they are.
        if ((0xFL & dirty) != 0L) {
            if ((0xBL & dirty) != 0L) {
                boolean hasViewModel = callActivityViewModel != null;
                dirty |= hasViewModel ? 0x80L : 0x40L;
                // With a model the actions are VISIBLE, and without one they are GONE. The default
                // of 0 is never written, because the same mask guards the write below.
                actionsVisibility = hasViewModel ? View.VISIBLE : View.GONE;
            } else {
                actionsVisibility = 0;
            }
            if ((dirty & 0xDL) != 0L) {
                contact = callActivityViewModel != null ? callActivityViewModel.getIncomingCall() : null;
                if (contact != null) {
                    displayName = contact.getDisplayName();
                    secondaryText = contact.getPhoneNumber();
                } else {
                    displayName = null;
                    secondaryText = null;
                }
                // A null contact also counts as a missing name, so the loading text shows until
                // getIncomingCall returns a contact that has a display name.
                nameMissing = displayName == null;
                dirty |= nameMissing ? 0x20L : 0x10L;
            } else {
                contact = null;
                secondaryText = null;
                displayName = null;
            }
        } else {
            contact = null;
            secondaryText = null;
            displayName = null;
            actionsVisibility = 0;
        }
        if ((0xDL & dirty) != 0L) {
            // Show a loading text until the contact's name is known
            nameText = nameMissing ? this.contactNameText.getResources().getString(R.string.post_call_screen_loading) : displayName;
        }
        // Only a full invalidation attaches the listeners: position 1 goes to close, 2 to
        // conversation, 3 to decline and 4 to answer.
        if ((dirty & 8L) != 0L) {
            this.closeButton.setOnClickListener(this.primaryAction);
            this.conversationButton.setOnClickListener(this.secondaryAction);
            this.declineButton.setOnClickListener(this.tertiaryAction);
            this.answerButton.setOnClickListener(this.quaternaryAction);
        }
        if ((dirty & 0xDL) != 0L) {
            // The conversation button and its label share one visibility rule, driven by the
            // contact, which may be null.
            BindingAdapters.bindConversationButtonVisibility(this.conversationButton, contact);
            TextViewBindingAdapter.setText(this.contactDetailsText, secondaryText);
            BindingAdapters.bindAvatarCallDetails(this.avatarImage, contact);
            BindingAdapters.bindConversationButtonVisibility(this.conversationLabel, contact);
            TextViewBindingAdapter.setText(this.contactNameText, nameText);
        }
        if ((dirty & 0xBL) != 0L) {
            this.callActions.setVisibility(actionsVisibility);
        }
    }

    /**
     * Reads the model at click time rather than at bind time, so it acts on whichever model is
     * current; each case returns quietly when that model is null.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        CallActivityViewModel callActivityViewModel;
        switch (position) {
            default: {
                break;
            }
            case 4: {
                callActivityViewModel = this.viewModel;
                if (callActivityViewModel == null) break;
                callActivityViewModel.callManager.onCallButtonClicked();
                break;
            }
            case 3: {
                callActivityViewModel = this.viewModel;
                if (callActivityViewModel == null) break;
                callActivityViewModel.callManager.cancelIncomingCall();
                break;
            }
            case 2: {
                callActivityViewModel = this.viewModel;
                if (callActivityViewModel == null) break;
                callActivityViewModel.callManager.openConversationOrContact(callActivityViewModel.getIncomingCall(), null);
                break;
            }
            case 1: {
                callActivityViewModel = this.viewModel;
                if (callActivityViewModel == null) break;
                callActivityViewModel.exitCall();
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 8, dropping any other pending bits; 8 alone satisfies every mask in
            // executeBindings, so everything is still redrawn.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return this.onChangeViewModel((CallActivityViewModel)object, fieldId);
    }

    private boolean onChangeViewModel(CallActivityViewModel callActivityViewModel, int fieldId) {
        // Field id 0 means any property may have changed. 528 touches only the actions-visibility
        // path, and 308 only the contact path. Any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == 528) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        if (fieldId != 308) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Variable id 622 is routed to setViewModel; every other id is rejected.
        if (622 == variableId) {
            this.setViewModel((CallActivityViewModel)object);
            return true;
        }
        return false;
    }
}
