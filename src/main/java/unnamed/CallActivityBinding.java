/*
 * Binds the call screen layout to a CallActivityViewModel. A set of dirty bits is raised when the
 * view model is replaced, when one of its observed properties changes or when the connection
 * status field changes; executeBindings then recomputes only the views whose masks hit those bits.
 * Six buttons report clicks through one onPositionClick callback, keyed by a number, which calls
 * into the view model and its call manager. With a null model the status label shows the loading
 * string, the mute and speaker icons are the inactive ones and the keypad button is hidden.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.calling.model.CallRequest;

import io.reactivex.CompletableSource;
import io.reactivex.Single;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class CallActivityBinding extends CallControlsBinding implements PositionClickListener.Callback2 {

    /**
     * Maps the IDs of views listed here to slots 12 to 18 of the 19-slot array filled by
     * mapBindings; slots 0 to 11 are filled without this map.
     */
    @Nullable
    public static final SparseIntArray idToIndex = new SparseIntArray();

    /**
     * Bits: 0x1 connection status value, 0x2 view model replaced or wholly changed,
     * 0x4/0x8/0x10/0x20/0x40 view model properties 401/400/363/216/548, 0x80 full rebind. It
     * starts with every bit set, but the constructor ends with invalidateAll, which leaves only
     * 0x80. Reads and writes are guarded by synchronized(this).
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final ImageView avatar2;

    /**
     * The six listeners are built once in the constructor and attached only on a full rebind; they
     * read this.viewModel at click time, so a new model needs no new listeners.
     */
    @Nullable
    public final View.OnClickListener onHangupClick;

    @Nullable
    public final View.OnClickListener onAddClick;

    @Nullable
    public final View.OnClickListener onAudioOutputClick;

    @Nullable
    public final View.OnClickListener onCloseClick;

    @Nullable
    public final View.OnClickListener onMuteClick;

    @Nullable
    public final View.OnClickListener onKeypadClick;

    static {
        idToIndex.put(R.id.avatar, 12);
        idToIndex.put(R.id.subtitle, 13);
        idToIndex.put(R.id.buttons_line_1, 14);
        idToIndex.put(R.id.guideline_horizontal_1, 15);
        idToIndex.put(R.id.buttons_line_2, 16);
        idToIndex.put(R.id.btn_add, 17);
        idToIndex.put(R.id.btn_video, 18);
    }

    /**
     * mapBindings walks the view tree into a 19-slot array, placing the views listed in idToIndex
     * at their mapped slots.
     */
    public CallActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, null, idToIndex));
    }

    private CallActivityBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Local field count 2 matches the two updateRegistration slots: 0 for the connection
        // status field, 1 for the view model.
        super(bindingComponent, view, 2, (FrameLayout) bindings[12], (ImageView) bindings[1],
                (ImageButton) bindings[17], (ImageButton) bindings[8], (ImageButton) bindings[10], (ImageButton) bindings[7], (ImageButton) bindings[9], (ImageButton) bindings[18]
                , (LinearLayout) bindings[14], (LinearLayout) bindings[16], (ImageButton) bindings[11], (TextView) bindings[5], (Guideline) bindings[15], (TextView) bindings[2], (TextView) bindings[6], (ConstraintLayout) bindings[0], (TextView) bindings[13], (TextView) bindings[4]
        );
        // Once mapBindings has located these views, their tags are reset to null.
        hangupButton.setTag(null);
        keypadButton.setTag(null);
        addButton.setTag(null);
        muteButton.setTag(null);
        speakerButton.setTag(null);
        closeButton.setTag(null);
        callStatusText.setTag(null);
        secondaryText.setTag(null);
        phoneLabel.setTag(null);
        this.avatar2 = (ImageView) bindings[3];
        this.avatar2.setTag(null);
        callLayout.setTag(null);
        statusText.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view.
        setRootTag(view);
        // Each number matches a case in onPositionClick: 1 hang-up, 2 mute, 3 keypad, 4 audio
        // output, 5 add, 6 close.
        this.onHangupClick = new PositionClickListener(this, 1);
        this.onAddClick = new PositionClickListener(this, 5);
        this.onAudioOutputClick = new PositionClickListener(this, 4);
        this.onCloseClick = new PositionClickListener(this, 6);
        this.onMuteClick = new PositionClickListener(this, 2);
        this.onKeypadClick = new PositionClickListener(this, 3);
        // Leaves only bit 0x80 set and schedules the first pass, which attaches listeners and
        // fills every view.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CallActivityViewModel viewModel) {
        // Registering the model as local field 1 routes its property notifications to
        // onFieldChange case 1, replacing any earlier registration in that slot.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 is in every mask that reads the view model, so all model-derived views refresh
            // on the next pass.
            dirtyFlags |= 0x2L;
        }
        // 622 is the same variable id that setVariable accepts for the view model.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that arrives while views are being
        // set raises fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CallActivityViewModel viewModel = this.viewModel;
        String ongoingCallPhoneNumber;
        String conversationNumber;
        int titleIsEmptyConversation;
        String callStatus;
        Drawable speakerIcon;
        Drawable muteIcon;
        int keypadVisibility;
        DisplayDetails ongoingCall;
        Uri conversationAvatar;
        String conversationTitle;
        if ((dirtyFlags & 0xFFL) != 0L) {
            // 0x8E (full rebind, 0x2, 0x4, 0x8) covers the avatar inputs: the phone number and the
            // ongoing call.
            if ((dirtyFlags & 0x8EL) != 0L) {
                if (viewModel != null) {
                    DisplayDetails callDetails = viewModel.callManager.getOutgoingCallInfo();
                    // The phone number comes from the outgoing call info when it has one,
                    // otherwise from the ongoing request's countryCode, otherwise null.
                    if (callDetails != null && callDetails.getPhoneNumber() != null) {
                        ongoingCallPhoneNumber = callDetails.getPhoneNumber();
                    } else {
                        CallRequest request = viewModel.callManager.ongoingCallRequest;
                        ongoingCallPhoneNumber = request != null ? request.countryCode : null;
                    }
                    ongoingCall = viewModel.getOngoingCall();
                } else {
                    ongoingCallPhoneNumber = null;
                    ongoingCall = null;
                }
                // 0x86 (full rebind, 0x2, 0x4) covers the title views, so bit 0x8 on its own
                // refreshes only the avatar.
                long titleFlags = dirtyFlags & 0x86L;
                if (titleFlags != 0L) {
                    if (ongoingCall != null) {
                        conversationNumber = ongoingCall.getTitle();
                        conversationTitle = ongoingCall.getAvatarInitials();
                    } else {
                        conversationNumber = null;
                        conversationTitle = null;
                    }
                    // A null title, as when there is no ongoing call, selects the loading string
                    // for the status label below.
                    if (conversationNumber == null) {
                        titleIsEmptyConversation = 1;
                    } else {
                        titleIsEmptyConversation = 0;
                    }
                    if (titleFlags != 0L) {
                        // Branch bits 0x100 to 0x8000 go only into this local copy; the field
                        // itself was already cleared at the start of the pass.
                        dirtyFlags |= titleIsEmptyConversation != 0 ? 0x2000L : 0x1000L;
                    }
                } else {
                    titleIsEmptyConversation = 0;
                    conversationNumber = null;
                    conversationTitle = null;
                }
                if (ongoingCall != null) {
                    conversationAvatar = ongoingCall.getDisplayAvatarUri();
                } else {
                    conversationAvatar = null;
                }
            } else {
                titleIsEmptyConversation = 0;
                ongoingCallPhoneNumber = null;
                ongoingCall = null;
                conversationAvatar = null;
                conversationNumber = null;
                conversationTitle = null;
            }
            // 0x83: full rebind, a new model, or a new value in the connection status field.
            if ((dirtyFlags & 0x83L) != 0L) {
                ObservableField<String> callStatusField;
                if (viewModel != null) {
                    callStatusField = viewModel.callManager.connectionStatus;
                } else {
                    callStatusField = null;
                }
                // Registering slot 0 on each pass swaps the observed field if the model now
                // returns a different one, or stops observing when it is null; later value changes
                // arrive as bit 0x1.
                updateRegistration(0, callStatusField);
                if (callStatusField != null) {
                    callStatus = callStatusField.get();
                } else {
                    callStatus = null;
                }
            } else {
                callStatus = null;
            }
            // 0xC2: property 548 (bit 0x40), a new model or a full rebind; speakerOn picks the
            // active or normal speaker drawable, loaded with the button's own context.
            long speakerFlags = dirtyFlags & 0xC2L;
            if (speakerFlags != 0L) {
                boolean speakerOn;
                if (viewModel != null) {
                    speakerOn = viewModel.speakerOn;
                } else {
                    speakerOn = false;
                }
                if (speakerFlags != 0L) {
                    dirtyFlags |= speakerOn ? 0x800L : 0x400L;
                }
                Context context;
                int iconRes;
                if (speakerOn) {
                    context = this.speakerButton.getContext();
                    iconRes = R.drawable.ic_speaker_phone_active;
                } else {
                    context = this.speakerButton.getContext();
                    iconRes = R.drawable.ic_speaker_phone;
                }
                speakerIcon = AppCompatResources.getDrawable(context, iconRes);
            } else {
                speakerIcon = null;
            }
            // 0x92 includes property 363, which the mute click notifies right after flipping
            // muted, so the icon follows the new state.
            long muteFlags = dirtyFlags & 0x92L;
            if (muteFlags != 0L) {
                boolean muted;
                if (viewModel != null) {
                    muted = viewModel.muted;
                } else {
                    muted = false;
                }
                if (muteFlags != 0L) {
                    dirtyFlags |= muted ? 0x200L : 0x100L;
                }
                Context context;
                int iconRes;
                if (muted) {
                    context = this.muteButton.getContext();
                    iconRes = R.drawable.ic_mute_call_active;
                } else {
                    context = this.muteButton.getContext();
                    iconRes = R.drawable.ic_mute_call;
                }
                muteIcon = AppCompatResources.getDrawable(context, iconRes);
            } else {
                muteIcon = null;
            }
            // 0xA2: property 216; when callActive is false, including with a null model, the
            // keypad button becomes GONE and takes no layout space.
            long keypadFlags = dirtyFlags & 0xA2L;
            if (keypadFlags != 0L) {
                boolean callActive;
                if (viewModel != null) {
                    callActive = viewModel.callActive;
                } else {
                    callActive = false;
                }
                if (keypadFlags != 0L) {
                    dirtyFlags |= callActive ? 0x8000L : 0x4000L;
                }
                keypadVisibility = callActive ? View.VISIBLE : View.GONE;
            } else {
                // 0 equals View.VISIBLE, but this value is applied only when 0xA2 matches, and in
                // that case the branch above has already set it.
                keypadVisibility = 0;
            }
        } else {
            keypadVisibility = 0;
            ongoingCallPhoneNumber = null;
            speakerIcon = null;
            callStatus = null;
            muteIcon = null;
            ongoingCall = null;
            conversationTitle = null;
            conversationNumber = null;
            titleIsEmptyConversation = 0;
            conversationAvatar = null;
        }

        // Example: a title T shows T in statusText; a null title shows the
        // post_call_screen_loading string; outside 0x86 the label is not computed.
        long titleFlags = 0x86L & dirtyFlags;
        String statusLabel = titleFlags != 0L
                ? titleIsEmptyConversation != 0
                        ? this.statusText.getResources().getString(R.string.post_call_screen_loading)
                        : conversationNumber
                : null;

        // Only bit 0x80 attaches listeners; setViewModel alone leaves them in place.
        if ((dirtyFlags & 0x80L) != 0L) {
            hangupButton.setOnClickListener(onHangupClick);
            keypadButton.setOnClickListener(this.onKeypadClick);
            addButton.setOnClickListener(this.onAddClick);
            muteButton.setOnClickListener(this.onMuteClick);
            speakerButton.setOnClickListener(this.onAudioOutputClick);
            closeButton.setOnClickListener(onCloseClick);
        }
        if ((dirtyFlags & 0xA2L) != 0L) {
            keypadButton.setVisibility(keypadVisibility);
        }

        // The add button's visibility, the secondary text, the phone label and the status text all
        // follow the ongoing call, so they share the 0x86 mask.
        if (titleFlags != 0L) {
            CallViewModel2.setConversationButtonVisibility(this.addButton, ongoingCall);
            TextViewBindingAdapter.setText(this.secondaryText, conversationTitle);
            BindingAdapters.bindPhoneLabel(this.phoneLabel, ongoingCall);
            TextViewBindingAdapter.setText(this.statusText, statusLabel);
        }
        if ((dirtyFlags & 0x92L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.muteButton, muteIcon);
        }
        if ((dirtyFlags & 0xC2L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.speakerButton, speakerIcon);
        }
        if ((dirtyFlags & 0x83L) != 0L) {
            TextViewBindingAdapter.setText(this.callStatusText, callStatus);
        }
        // Under 0x8E, property 400 (bit 0x8) refreshes the avatar without touching the title
        // views.
        if ((dirtyFlags & 0x8EL) != 0L) {
            BindingAdapters.bindAvatar(this.avatar2, conversationAvatar, ongoingCallPhoneNumber, false);
        }
    }

    /**
     * Dispatches on the listener's number; every case reads this.viewModel at click time and does
     * nothing when it is null.
     */
    @Override
    public final void onPositionClick(int i, View view) {
        boolean z;
        switch (i) {
            case 1:
                CallActivityViewModel viewModel = this.viewModel;
                z = viewModel != null;
                if (z) {
                    viewModel.exitCall();
                }
                return;
            case 2:
                CallActivityViewModel viewModel2 = this.viewModel;
                z = viewModel2 != null;
                if (z) {
                    // The previous mute request is disposed first so an earlier, still-running
                    // mute request cannot finish after this one.
                    boolean isSelected = !viewModel2.muted;
                    Disposable previousRequest = viewModel2.muteRequest;
                    if (previousRequest != null && !previousRequest.isDisposed()) {
                        previousRequest.dispose();
                    }
                    viewModel2.muted = isSelected;
                    // Notifying 363 raises bit 0x10 through onFieldChange, so the next pass swaps
                    // the mute icon.
                    viewModel2.notifyPropertyChanged(363);
                    boolean muted = viewModel2.muted;
                    // The microphone change runs on the call manager's background scheduler and
                    // is observed on the main thread.
                    MuteCallback muteAction = new MuteCallback(viewModel2.callingController, muted);
                    viewModel2.muteRequest = new CallActions(muteAction)
                            .subscribeOn(viewModel2.callManager.backgroundScheduler)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe();
                }
                return;
            case 3:
                CallActivityViewModel viewModel3 = this.viewModel;
                // The keypad opens only if the call manager reports an active call; typed digits
                // are cleared before the view switches to the dialer.
                z = viewModel3 != null && viewModel3.callManager.isCallActive();
                if (z) {
                    viewModel3.typedDigits = "";
                    viewModel3.notifyPropertyChanged(217);
                    viewModel3.setViewType(CallActivityViewModel.CallViewType.DIALER);
                }
                return;
            case 4:
                CallActivityViewModel viewModel4 = this.viewModel;
                z = viewModel4 != null;
                if (z) {
                    viewModel4.showAudioOutputDialog();
                }
                return;
            case 5:
                CallActivityViewModel viewModel5 = this.viewModel;
                z = viewModel5 != null;
                if (z) {
                    // Add opens the conversation or contact for the ongoing call.
                    viewModel5.callManager.openConversationOrContact(viewModel5.getOngoingCall(), null);
                }
                return;
            case 6:
                CallActivityViewModel viewModel6 = this.viewModel;
                z = viewModel6 != null;
                if (z) {
                    // Close finishes the activity first, then hangs up the call.
                    viewModel6.activity.finish();
                    viewModel6.callManager.hangUpCall();
                }
                return;

            default:
                return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set, such as before the first pass or after a change
            // that has not been bound yet.
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 alone matches every mask, so the next pass rebuilds
            // all views and reattaches the listeners.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object object, int i2) {
        // Returning true marks the binding dirty so it rebinds; false leaves it as it is.
        switch (i) {
            case 0:
                ObservableField object1 = (ObservableField) object;
                // For the connection status field only id 0, a change of its whole value, counts.
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                CallActivityViewModel object2 = (CallActivityViewModel) object;
                // Id 0 means the whole model changed; each known property id sets exactly one bit,
                // and any other id is ignored.
                if (i2 == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
                } else if (i2 == 401) {
                    synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                    return true;
                } else if (i2 == 400) {
                    synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                    return true;
                } else if (i2 == 363) {
                    synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                    return true;
                } else if (i2 == 216) {
                    synchronized (this) {
                        dirtyFlags |= 0x20L;
                    }
                    return true;
                } else if (i2 == 548) {
                    synchronized (this) {
                        dirtyFlags |= 0x40L;
                    }
                    return true;
                } else {
                    return false;
                }

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object object) {
        // Only variable id 622, the view model, is accepted; any other id returns false.
        if (622 == i) {
            setViewModel((CallActivityViewModel) object);
            return true;
        }
        return false;
    }
}
