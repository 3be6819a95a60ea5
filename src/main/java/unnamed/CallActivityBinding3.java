/*
 * Binds the call activity layout: a CallActivityViewModel and a MobileTopUpViewModel state are
 * passed into eight included sub-screen bindings, and the visibility of those sub-screens and of a
 * progress bar is derived from the view model's viewType and call status. Setters and property
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits, recomputes only the values whose inputs are marked, pushes them into the
 * children, and then runs each child's own bindings. Three observed slots feed the callbacks: 0
 * for the view model's numberCorrector, 1 for state and 2 for the view model itself.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.App;
import com.obnezo.app.calling.CallActivityViewModel;

import net.synovo.um.android.bossrevapp.R;

/**
 * The bits of mDirtyFlags mean: 0x1 numberCorrector changed, 0x2 state set or changed, 0x4 view
 * model replaced or fully changed, 0x8/0x10/0x20/0x40/0x80 view model property ids 102, 536, 309,
 * 308 and 336, and 0x100 a full invalidation. Every mask tested in executeBindings contains 0x100,
 * so invalidateAll reaches every branch.
 */
public class CallActivityBinding3 extends CallActivityBinding2  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen binding slots in all. setIncludes(1, ...) places the eight included layouts
        // under the view in slot 1 (bottomContainer) and gives their bindings slots 3 to 10, in
        // the listed order.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"incoming_call_activity", "post_call_no_money_activity", "number_corrector_screen", "post_call_activity", "post_group_call_activity", "ongoing_call_activity", "ongoing_call_dialpad_activity", "incoming_call_notification"},
            new int[] { 3,4,5,6,7,8,9,10},
            new int[] {R.layout.incoming_call_activity,R.layout.post_call_no_money_activity,R.layout.number_corrector_screen,R.layout.post_call_activity,R.layout.post_group_call_activity,R.layout.ongoing_call_activity,R.layout.ongoing_call_dialpad_activity,R.layout.incoming_call_notification});
        // Views found only by id: slot 11 is the fullscreen video container and slot 12 the call
        // fragment container, and both are handed to the superclass constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fullscreen_video_container, 11);
        sViewsWithIds.put(R.id.fragment_container_call, 12);
    }
    // variables
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final FrameLayout topContainer;
    @NonNull
    public final FrameLayout bottomContainer;
    @Nullable
    public final CallScreenBindingBase incomingCallBinding;
    @Nullable
    public final PostCallBindingBase postCallNoMoneyBinding;
    @Nullable
    public final MisdialedBindingBase numberCorrectorBinding;
    @Nullable
    public final PostCallBinding postCallBinding;
    @Nullable
    public final PostGroupCallBinding postGroupCallBinding;
    @Nullable
    public final CallControlsBinding ongoingCallBinding;
    @Nullable
    public final OngoingDialpadBinding ongoingDialpadBinding;
    @Nullable
    public final IncomingCallNotificationBinding incomingNotificationBinding;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * mapBindings walks root and fills a 13-element array using the static tables; the private
     * constructor then reads that array by slot index.
     */
    public CallActivityBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CallActivityBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching onFieldChange: 0 is the
        // number-corrector NumberCorrectorViewModel, 1 is state and 2 is viewModel.
        super(bindingComponent, root, 3
            , (FrameLayout) bindings[12]
            , (FrameLayout) bindings[11]);
        // Slots 0 to 2 are tagged views of this layout itself, and setTag(null) clears the tag
        // that mapBindings matched on.
        this.topContainer = (FrameLayout) bindings[0];
        this.topContainer.setTag(null);
        this.bottomContainer = (FrameLayout) bindings[1];
        this.bottomContainer.setTag(null);
        this.incomingCallBinding = (CallScreenBindingBase) bindings[3];
        // Each cast must follow the slot order fixed in sIncludes, and setContainedBinding
        // registers the included binding as a child of this one.
        setContainedBinding(this.incomingCallBinding);
        this.postCallNoMoneyBinding = (PostCallBindingBase) bindings[4];
        setContainedBinding(this.postCallNoMoneyBinding);
        this.numberCorrectorBinding = (MisdialedBindingBase) bindings[5];
        setContainedBinding(this.numberCorrectorBinding);
        this.postCallBinding = (PostCallBinding) bindings[6];
        setContainedBinding(this.postCallBinding);
        this.postGroupCallBinding = (PostGroupCallBinding) bindings[7];
        setContainedBinding(this.postGroupCallBinding);
        this.ongoingCallBinding = (CallControlsBinding) bindings[8];
        setContainedBinding(this.ongoingCallBinding);
        this.ongoingDialpadBinding = (OngoingDialpadBinding) bindings[9];
        setContainedBinding(this.ongoingDialpadBinding);
        this.incomingNotificationBinding = (IncomingCallNotificationBinding) bindings[10];
        setContainedBinding(this.incomingNotificationBinding);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-invalidation bit, so the first
        // executeBindings writes every value.
        invalidateAll();
    }

    /**
     * Marks this binding and every child fully dirty, then schedules a single rebind; the children
     * are rebound later from executeBindings through executeBindingsOn.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        incomingCallBinding.invalidateAll();
        postCallNoMoneyBinding.invalidateAll();
        numberCorrectorBinding.invalidateAll();
        postCallBinding.invalidateAll();
        postGroupCallBinding.invalidateAll();
        ongoingCallBinding.invalidateAll();
        ongoingDialpadBinding.invalidateAll();
        incomingNotificationBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work exists if this binding's own bits are non-zero or if any child still reports
     * some; the checks run in turn and return on the first hit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (incomingCallBinding.hasPendingBindings()) {
            return true;
        }
        if (postCallNoMoneyBinding.hasPendingBindings()) {
            return true;
        }
        if (numberCorrectorBinding.hasPendingBindings()) {
            return true;
        }
        if (postCallBinding.hasPendingBindings()) {
            return true;
        }
        if (postGroupCallBinding.hasPendingBindings()) {
            return true;
        }
        if (ongoingCallBinding.hasPendingBindings()) {
            return true;
        }
        if (ongoingDialpadBinding.hasPendingBindings()) {
            return true;
        }
        if (incomingNotificationBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes by binding id: 358 goes to setState and 622 to setViewModel, and any other id returns
     * false to signal it was not handled. A non-null value of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (358 == variableId) {
            setState((MobileTopUpViewModel) variable);
        }
        else if (622 == variableId) {
            setViewModel((CallActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable MobileTopUpViewModel State) {
        // Moves the property listener from the old state object to the new one, or drops it for
        // null, so later changes on the state arrive through onFieldChange slot 1.
        updateRegistration(1, State);
        this.stateModel = State;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings pass the state to the two post-call children.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(358);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CallActivityViewModel ViewModel) {
        // Follows the same pattern as setState, but on slot 2. Bit 0x4 is in every executeBindings
        // mask except the state-only 0x102, so a new view model refreshes almost everything.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to each included binding, so they all observe under the
        // owner this binding uses.
        super.setLifecycleOwner(lifecycleOwner);
        incomingCallBinding.setLifecycleOwner(lifecycleOwner);
        postCallNoMoneyBinding.setLifecycleOwner(lifecycleOwner);
        numberCorrectorBinding.setLifecycleOwner(lifecycleOwner);
        postCallBinding.setLifecycleOwner(lifecycleOwner);
        postGroupCallBinding.setLifecycleOwner(lifecycleOwner);
        ongoingCallBinding.setLifecycleOwner(lifecycleOwner);
        ongoingDialpadBinding.setLifecycleOwner(lifecycleOwner);
        incomingNotificationBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a property change by observed slot. Returning true asks the framework for a
     * rebind; false means the change is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCallData((NumberCorrectorViewModel) object, fieldId);
            case 1 :
                return onChangeState((MobileTopUpViewModel) object, fieldId);
            case 2 :
                return onChangeViewModel((CallActivityViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the data binding id for "all properties changed"; it is the only change tracked
     * on the NumberCorrectorViewModel.
     */
    private boolean onChangeViewModelCallData(NumberCorrectorViewModel ViewModelCallData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * As with the number-corrector slot, only id 0 is tracked here; any other state property id
     * returns false and causes no rebind.
     */
    private boolean onChangeState(MobileTopUpViewModel State, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps view model property ids to separate bits, so executeBindings recomputes only what
     * depends on each one: 102 drives the viewType visibilities (0x8), 536 the post-call
     * visibility (0x10), 309 the incoming notification visibility (0x20), 308 the incoming call
     * item (0x40) and 336 the progress bar (0x80).
     */
    private boolean onChangeViewModel(CallActivityViewModel ViewModel, int fieldId) {
        // Id 0 means every property may have changed, so it sets the same bit as replacing the
        // view model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 536) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 309) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 308) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 336) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a change arriving while views are
        // being written sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so a single pass uses one consistent pair even if
        // a setter runs meanwhile.
        MobileTopUpViewModel state = stateModel;
        CallActivityViewModel viewModel = this.viewModel;
        int incomingNotificationVisibility = 0;
        int postCallVisibility = 0;
        int postGroupCallVisibility = 0;
        int ongoingVisibility = 0;
        int postCallNoMoneyVisibility = 0;
        int dialerVisibility = 0;
        int incomingRingingVisibility = 0;
        int numberCorrectorScreenVisibility = 0;
        NumberCorrectorViewModel viewModelNumberCorrector = null;
        DisplayDetails viewModelIncomingCall = null;
        int progressVisibility = 0;

        // 0x1fd is every input bit except state (0x2). A change to state alone skips all derived
        // values and only reaches the block that calls setPostCallState and setCallState.
        if ((dirtyFlags & 0x1fdL) != 0) {

            if ((dirtyFlags & 0x105L) != 0) {
                if (viewModel != null) {
                    // read viewModel.numberCorrector
                    viewModelNumberCorrector = viewModel.numberCorrector;
                }
                // Re-registering slot 0 moves the listener onto the current NumberCorrectorViewModel. With no view
                // model, it registers null, which drops the old listener.
                updateRegistration(0, viewModelNumberCorrector);
            }
            // Example: with viewType ONGOING and an active call, the flag is true and the
            // notification is VISIBLE. While INCOMING_RINGING, with no active call, or with a null
            // view model, it is INVISIBLE, which unlike GONE keeps its layout space.
            if ((dirtyFlags & 0x124L) != 0) {
                // read !viewModel.viewType.equals(INCOMING_RINGING) && viewModel.callManager.isCallActive()
                boolean callActiveNotRinging = viewModel != null
                        && !CallActivityViewModel.CallViewType.INCOMING_RINGING.equals(viewModel.viewType)
                        && viewModel.callManager.isCallActive();
                // The branch bits set here go only into the local copy and are never written back
                // to mDirtyFlags.
                if((dirtyFlags & 0x124L) != 0) {
                    if(callActiveNotRinging) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                incomingNotificationVisibility = callActiveNotRinging ? View.VISIBLE : View.INVISIBLE;
            }
            // Without a view model the item stays null, so the notification binding receives null.
            if ((dirtyFlags & 0x144L) != 0 && viewModel != null) {
                // read viewModel.incomingCall
                viewModelIncomingCall = viewModel.getIncomingCall();
            }
            if ((dirtyFlags & 0x114L) != 0) {
                // read !use_flutter_postcall && viewModel.viewType == POST_CALL
                boolean showPostCall;
                // The use_flutter_postcall config, defaulting to false, is read again on each pass
                // through this block. While it is true, the post-call screen stays GONE whatever
                // the viewType.
                if (viewModel != null && !App.getAccountManager().getBooleanConfig("use_flutter_postcall", false)) {
                    showPostCall = CallActivityViewModel.CallViewType.POST_CALL.equals(viewModel.viewType);
                } else {
                    showPostCall = false;
                }
                if((dirtyFlags & 0x114L) != 0) {
                    if(showPostCall) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                postCallVisibility = showPostCall ? View.VISIBLE : View.GONE;
            }
            // Example: isCallActive() returning true gives VISIBLE, while false or a null view
            // model gives GONE.
            if ((dirtyFlags & 0x184L) != 0) {
                // read viewModel.callManager.isCallActive()
                boolean callConnected;
                if (viewModel != null) {
                    callConnected = viewModel.callManager.isCallActive();
                } else {
                    callConnected = false;
                }
                if((dirtyFlags & 0x184L) != 0) {
                    if(callConnected) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                progressVisibility = callConnected ? View.VISIBLE : View.GONE;
            }
            // Each of these six sub-screens is VISIBLE only when viewType equals its own enum
            // constant, and a null viewType leaves all six GONE. Example: DIALER shows only the
            // dialpad binding among the six.
            if ((dirtyFlags & 0x10cL) != 0) {
                // read viewModel.viewType
                CallActivityViewModel.CallViewType viewModelViewType = viewModel != null ? viewModel.viewType : null;

                boolean viewModelViewTypeEqualsPostGroupCall = false;
                boolean viewModelViewTypeEqualsOngoing = false;
                boolean viewModelViewTypeEqualsIncomingRinging = false;
                boolean viewModelViewTypeEqualsDialer = false;
                boolean viewModelViewTypeEqualsPostCallNoMoney = false;
                boolean viewModelViewTypeEqualsNumberCorrectorScreen = false;
                if(viewModelViewType != null) {
                    viewModelViewTypeEqualsPostGroupCall = viewModelViewType.equals(CallActivityViewModel.CallViewType.POST_GROUP_CALL);
                    viewModelViewTypeEqualsOngoing = viewModelViewType.equals(CallActivityViewModel.CallViewType.ONGOING);
                    viewModelViewTypeEqualsIncomingRinging = viewModelViewType.equals(CallActivityViewModel.CallViewType.INCOMING_RINGING);
                    viewModelViewTypeEqualsDialer = viewModelViewType.equals(CallActivityViewModel.CallViewType.DIALER);
                    viewModelViewTypeEqualsPostCallNoMoney = viewModelViewType.equals(CallActivityViewModel.CallViewType.POST_CALL_NO_MONEY);
                    viewModelViewTypeEqualsNumberCorrectorScreen = viewModelViewType.equals(CallActivityViewModel.CallViewType.NUMBER_CORRECTOR_SCREEN);
                }
                if((dirtyFlags & 0x10cL) != 0) {
                    if(viewModelViewTypeEqualsPostGroupCall) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x10cL) != 0) {
                    if(viewModelViewTypeEqualsOngoing) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x10cL) != 0) {
                    if(viewModelViewTypeEqualsIncomingRinging) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x10cL) != 0) {
                    if(viewModelViewTypeEqualsDialer) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x10cL) != 0) {
                    if(viewModelViewTypeEqualsPostCallNoMoney) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x10cL) != 0) {
                    if(viewModelViewTypeEqualsNumberCorrectorScreen) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                postGroupCallVisibility = viewModelViewTypeEqualsPostGroupCall ? View.VISIBLE : View.GONE;
                ongoingVisibility = viewModelViewTypeEqualsOngoing ? View.VISIBLE : View.GONE;
                postCallNoMoneyVisibility = viewModelViewTypeEqualsPostCallNoMoney ? View.VISIBLE : View.GONE;
                dialerVisibility = viewModelViewTypeEqualsDialer ? View.VISIBLE : View.GONE;
                incomingRingingVisibility = viewModelViewTypeEqualsIncomingRinging ? View.VISIBLE : View.GONE;
                numberCorrectorScreenVisibility = viewModelViewTypeEqualsNumberCorrectorScreen ? View.VISIBLE : View.GONE;
            }
        }
        // When the view model itself changes or everything is invalidated, it goes to seven
        // children; the number-corrector child receives viewModel.numberCorrector instead, further
        // down.
        if ((dirtyFlags & 0x104L) != 0) {
            this.incomingCallBinding.setViewModel(viewModel);
            this.postCallNoMoneyBinding.setCallViewModel(viewModel);
            this.postCallBinding.setViewModel(viewModel);
            this.postGroupCallBinding.setViewModel(viewModel);
            this.ongoingCallBinding.setViewModel(viewModel);
            this.ongoingDialpadBinding.setViewModel(viewModel);
            this.incomingNotificationBinding.setHeader(viewModel);
        }
        // Applies the six viewType visibilities to the children's root views; postCallBinding and
        // the incoming notification are driven by their own masks below.
        if ((dirtyFlags & 0x10cL) != 0) {
            this.incomingCallBinding.getRoot().setVisibility(incomingRingingVisibility);
            this.postCallNoMoneyBinding.getRoot().setVisibility(postCallNoMoneyVisibility);
            this.numberCorrectorBinding.getRoot().setVisibility(numberCorrectorScreenVisibility);
            this.postGroupCallBinding.getRoot().setVisibility(postGroupCallVisibility);
            this.ongoingCallBinding.getRoot().setVisibility(ongoingVisibility);
            this.ongoingDialpadBinding.getRoot().setVisibility(dialerVisibility);
        }
        // Runs only for a new or fully changed state, or a full invalidation.
        if ((dirtyFlags & 0x102L) != 0) {
            this.postCallNoMoneyBinding.setPostCallState(state);
            this.postCallBinding.setCallState(state);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            this.numberCorrectorBinding.setViewModel(viewModelNumberCorrector);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            this.postCallBinding.getRoot().setVisibility(postCallVisibility);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            this.incomingNotificationBinding.getRoot().setVisibility(incomingNotificationVisibility);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            this.incomingNotificationBinding.setItem(viewModelIncomingCall);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        // Each child's pending bindings run now, after its variables and visibility were set
        // above, so the parent and its children update in the same pass.
        executeBindingsOn(incomingCallBinding);
        executeBindingsOn(postCallNoMoneyBinding);
        executeBindingsOn(numberCorrectorBinding);
        executeBindingsOn(postCallBinding);
        executeBindingsOn(postGroupCallBinding);
        executeBindingsOn(ongoingCallBinding);
        executeBindingsOn(ongoingDialpadBinding);
        executeBindingsOn(incomingNotificationBinding);
    }
}
