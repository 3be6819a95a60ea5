/*
 * Binds a dialpad screen through Android data binding: ten included digit-key bindings,
 * dialpadRoot (whose click deletes a character), action views for opening a conversation, calling
 * and texting, and a rates label. A DialPadViewModel and a DialpadCountrySearch state feed it.
 * Setters and observed-field changes set bits in mDirtyFlags and request a rebind. executeBindings
 * then reads and clears those bits and updates only the views whose masks match. Clicks reach
 * onPositionClick and onLongClick through listeners built once in the constructor, each carrying
 * an id that picks the action.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.App;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.home.HomeActivity;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

/**
 * Acts as the target of both listener interfaces, so every PositionClickListener and
 * DialpadLongClickListener created in the constructor calls back into this binding with the id it
 * was given.
 */
public class DialpadBindingImpl2 extends DialpadBinding implements PositionClickListener.Callback2, DialpadLongClickListener.LongClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static {
        // The layout maps to 23 binding slots: 0 to 9 are tagged views, 10 to 19 the included key
        // bindings, 20 to 22 views found by id.
        INCLUDES = new ViewDataBinding.IncludedLayouts(23);
        // Slot 1, the GridLayout, holds the ten dialpad_lay_btn includes in slots 10 to 19, and
        // mapBindings turns each one into its own DialpadLayBtnBinding.
        INCLUDES.setIncludes(1,
                new String[]{"dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn"},
                new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19},
                new int[]{R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn});
        // Views with no binding expression are found by id: the two margin guidelines go to slots
        // 20 and 21, dial_paid_call to slot 22.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.guideline_dialpad_start_margin, 20);
        VIEW_IDS.put(R.id.guideline_dialpad_end_margin, 21);
        VIEW_IDS.put(R.id.dial_paid_call, 22);
    }

    // views
    @NonNull
    public final LinearLayout mboundView4;
    @NonNull
    public final ImageView mboundView5;
    @NonNull
    public final LinearLayout mboundView6;
    @NonNull
    public final ImageView mboundView7;
    @NonNull
    public final ImageView mboundView8;
    @NonNull
    public final TextView mboundView9;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback20;
    @Nullable
    public final View.OnClickListener mCallback24;
    @Nullable
    public final View.OnClickListener mCallback16;
    @Nullable
    public final View.OnLongClickListener mCallback22;
    @Nullable
    public final View.OnClickListener mCallback18;
    @Nullable
    public final View.OnClickListener mCallback26;
    @Nullable
    public final View.OnClickListener mCallback14;
    @Nullable
    public final View.OnClickListener mCallback19;
    @Nullable
    public final View.OnClickListener mCallback23;
    @Nullable
    public final View.OnClickListener mCallback15;
    @Nullable
    public final View.OnLongClickListener mCallback25;
    @Nullable
    public final View.OnClickListener mCallback27;
    @Nullable
    public final View.OnClickListener mCallback21;
    @Nullable
    public final View.OnClickListener mCallback17;
    @Nullable
    public final View.OnClickListener mCallback13;
    @Nullable
    public final View.OnClickListener mCallback11;
    /**
     * One bit per source of change. 0x1, 0x2, 0x4, 0x8, 0x10, 0x80, 0x100, 0x800 and 0x1000 are
     * keys one to nine, 0x400 is key zero, 0x20 the view model, 0x40 state.navigator, 0x200 the
     * state, 0x2000 to 0x10000 four view-model fields, 0x20000 a navigator field, and 0x40000
     * means rebind everything. It starts at -1, but the constructor's invalidateAll sets it to
     * 0x40000.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 23-entry array using INCLUDES and VIEW_IDS.
     * The private constructor then casts each slot to its view type.
     */
    public DialpadBindingImpl2(@Nullable DataBindingComponent bindingComponent,
                               @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, INCLUDES, VIEW_IDS));
    }

    private DialpadBindingImpl2(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View root, Object[] bindings) {
        // The 13 is the count of observed local fields, ids 0 to 12, which onFieldChange
        // dispatches on. The slot order passed here must match DialpadBinding's constructor
        // parameters, because each cast slot becomes one of its fields.
        super(bindingComponent, root, 13, (FrameLayout) bindings[2],
                (DialpadLayBtnBinding) bindings[19], (DialpadLayBtnBinding) bindings[10],
                (DialpadLayBtnBinding) bindings[11], (DialpadLayBtnBinding) bindings[12],
                (DialpadLayBtnBinding) bindings[13], (DialpadLayBtnBinding) bindings[14],
                (DialpadLayBtnBinding) bindings[15], (DialpadLayBtnBinding) bindings[16],
                (DialpadLayBtnBinding) bindings[17], (DialpadLayBtnBinding) bindings[18],
                (LinearLayout) bindings[3], (LinearLayout) bindings[22],
                (Guideline) bindings[21], (Guideline) bindings[20]);

        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.dialpadRoot.setTag(null);
        // Each key binding is registered as a child of this binding, and its own bindings are run
        // from the end of executeBindings here.
        setContainedBinding(this.buttonZero);
        setContainedBinding(this.buttonOne);
        setContainedBinding(this.buttonTwo);
        setContainedBinding(this.buttonThree);
        setContainedBinding(this.buttonFour);
        setContainedBinding(this.buttonFive);
        setContainedBinding(this.buttonSix);
        setContainedBinding(this.buttonSeven);
        setContainedBinding(this.buttonEight);
        setContainedBinding(this.buttonNine);
        this.actionsLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((GridLayout) bindings[1]).setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Links this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback20 = new PositionClickListener(this, 7);
        mCallback24 = new PositionClickListener(this, 3);
        mCallback16 = new PositionClickListener(this, 15);
        // Id 11 is the 0 key's long press, which types a plus sign. Id 13 is dialpadRoot's long
        // press, which resets the pad.
        mCallback22 = new DialpadLongClickListener(this, 11);
        mCallback18 = new PositionClickListener(this, 8);
        mCallback26 = new PositionClickListener(this, 16);
        mCallback14 = new PositionClickListener(this, 4);
        mCallback19 = new PositionClickListener(this, 12);
        mCallback23 = new PositionClickListener(this, 5);
        mCallback15 = new PositionClickListener(this, 1);
        mCallback25 = new DialpadLongClickListener(this, 13);
        mCallback27 = new PositionClickListener(this, 6);
        mCallback21 = new PositionClickListener(this, 14);
        mCallback17 = new PositionClickListener(this, 2);
        mCallback13 = new PositionClickListener(this, 10);
        mCallback11 = new PositionClickListener(this, 9);
        // Sets the rebind-everything bit on this binding and its children and schedules the first
        // pass, so the labels and listeners get attached.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DialPadViewModel viewModel) {
        // Registers the view model as observed local field 5, so its property changes arrive in
        // onChangeViewModel.
        updateRegistration(5, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 is in every view-model mask in executeBindings, so a new view model
            // recomputes the conversation, search, call and rates views at once.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers under id 205, the same id that setVariable routes to this setter.
        notifyPropertyChanged(205);
        // Schedules executeBindings instead of running it here.
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable DialpadCountrySearch state) {
        // The state is observed as local field 9 and marked with bit 0x200. That bit drives the
        // key touch listeners and, together with the navigator bits, the actions row's visibility.
        updateRegistration(9, state);
        this.mState = state;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(207);
        super.requestRebind();
    }

    /**
     * Runs on each rebind. It computes each value only when its mask hits a dirty bit, pushes the
     * value to its view under the same mask, and finally runs the key bindings.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change arriving during this pass sets
        // bits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so the whole pass uses one pair even if a
        // setter runs meanwhile.
        DialPadViewModel viewModel = mViewModel;
        DialpadCountrySearch state = mState;
        int viewModelSearchActiveVisibility;
        int viewModelCanCallNumberVisibility;
        String viewModelRatesText;
        int viewModelConversationVisibility;

        // 0x5e020 is the union of the four view-model masks below. If none of them is dirty, all
        // four values are skipped.
        if ((dirtyFlags & 0x5e020L) != 0) {
            // Example: if only field 97 changed, the flags are 0x10000. This mask, 0x44020, misses
            // that bit, so the conversation value stays a placeholder, and the conversation view
            // is not touched because its update uses the same mask.
            long conversationFlags = dirtyFlags & 0x44020L;
            if (conversationFlags != 0) {
                boolean viewModelCanOpenConversation = false;
                // A conversation is reachable only for a contact that is neither a group nor
                // blocked and already has a conversation id. A null view model counts as false.
                if (viewModel != null) {
                    // read viewModel.displayDetails.isCallable && viewModel.displayDetails.hasConversationId
                    viewModelCanOpenConversation = (!viewModel.displayDetails.isGroup() && !viewModel.displayDetails.isBlocked()) && viewModel.displayDetails.hasConversationId();
                }
                if (conversationFlags != 0) {
                    if (viewModelCanOpenConversation) {
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                viewModelConversationVisibility = viewModelCanOpenConversation ? View.VISIBLE : View.GONE;
            } else {
                // This 0 is only a placeholder. The matching update below runs under the same
                // mask, so a placeholder like this never reaches a view.
                viewModelConversationVisibility = 0;
            }

            // Bit 0x2000 (view-model field 317), together with the view-model and all bits,
            // decides dialpadRoot's visibility.
            long searchActiveFlags = dirtyFlags & 0x42020L;
            if (searchActiveFlags != 0) {
                boolean viewModelSearchActive = false;
                if (viewModel != null) {
                    // read viewModel.searchActive
                    viewModelSearchActive = viewModel.searchActive;
                }
                if (searchActiveFlags != 0) {
                    if (viewModelSearchActive) {
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // dialpadRoot shows only while the view model's search is active. A null view
                // model hides it.
                viewModelSearchActiveVisibility = viewModelSearchActive ? View.VISIBLE : View.GONE;
            } else {
                viewModelSearchActiveVisibility = 0;
            }

            // The rates text is read under bit 0x10000 (field 97). With no view model it is null.
            if ((dirtyFlags & 0x50020L) != 0 && viewModel != null) {
                // read viewModel.ratesText
                viewModelRatesText = viewModel.ratesText;
            } else {
                viewModelRatesText = null;
            }

            // Bit 0x8000 (field 250) gates the call row. Its visibility comes from
            // CallViewModel2.canCallNumber applied to the display details and the current
            // suggestion.
            long canCallFlags = dirtyFlags & 0x48020L;
            if (canCallFlags != 0) {
                boolean viewModelCanCallNumber = false;
                if (viewModel != null) {
                    // read CallViewModel2.canCallNumber(viewModel.displayDetails, viewModel.findSuggestion)
                    viewModelCanCallNumber = CallViewModel2.canCallNumber(viewModel.displayDetails, viewModel.findSuggestion());
                }
                if (canCallFlags != 0) {
                    if (viewModelCanCallNumber) {
                        dirtyFlags |= 0x100000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                // GONE rather than INVISIBLE, so the row gives up its space when no call can be
                // placed.
                viewModelCanCallNumberVisibility = viewModelCanCallNumber ? View.VISIBLE : View.GONE;
            } else {
                viewModelCanCallNumberVisibility = 0;
            }
        } else {
            // Nothing view-model related is dirty, so placeholders fill the locals, and none of
            // them is written to a view this pass.
            viewModelCanCallNumberVisibility = 0;
            viewModelConversationVisibility = 0;
            viewModelSearchActiveVisibility = 0;
            viewModelRatesText = null;
        }

        // The actions row depends on the all bit, the state (0x200), the navigator object (0x40)
        // and navigator field 406 (0x20000).
        long stateFlags = dirtyFlags & 0x60240L;
        DialpadTouchListener buttonZeroTouchListener;
        DialpadTouchListener buttonOneTouchListener;
        DialpadTouchListener buttonTwoTouchListener;
        DialpadTouchListener buttonThreeTouchListener;
        DialpadTouchListener buttonFourTouchListener;
        DialpadTouchListener buttonFiveTouchListener;
        DialpadTouchListener buttonSixTouchListener;
        DialpadTouchListener buttonSevenTouchListener;
        DialpadTouchListener buttonEightTouchListener;
        DialpadTouchListener buttonNineTouchListener;
        int stateNavigatorVisibility;
        if (stateFlags != 0) {
            // Touch listeners need the state itself, so they are rebuilt only on the state or all
            // bit, each bound to one key character. A null state leaves them null.
            if ((dirtyFlags & 0x40200L) != 0 && state != null) {
                buttonNineTouchListener = new DialpadTouchListener(state, '9');
                buttonThreeTouchListener = new DialpadTouchListener(state, '3');
                buttonFourTouchListener = new DialpadTouchListener(state, '4');
                buttonFiveTouchListener = new DialpadTouchListener(state, '5');
                buttonEightTouchListener = new DialpadTouchListener(state, '8');
                buttonTwoTouchListener = new DialpadTouchListener(state, '2');
                buttonSixTouchListener = new DialpadTouchListener(state, '6');
                buttonZeroTouchListener = new DialpadTouchListener(state, '0');
                buttonOneTouchListener = new DialpadTouchListener(state, '1');
                buttonSevenTouchListener = new DialpadTouchListener(state, '7');
            } else {
                // These nulls are applied below only when 0x40200 is dirty, so clearing the state
                // strips touch handling from every key, while a navigator-only change leaves the
                // keys alone.
                buttonZeroTouchListener = null;
                buttonSevenTouchListener = null;
                buttonTwoTouchListener = null;
                buttonNineTouchListener = null;
                buttonThreeTouchListener = null;
                buttonFourTouchListener = null;
                buttonFiveTouchListener = null;
                buttonEightTouchListener = null;
                buttonSixTouchListener = null;
                buttonOneTouchListener = null;
            }
            HomeLandingFragment stateNavigator;
            if (state != null) {
                // read state.navigator
                stateNavigator = state.navigator;
            } else {
                stateNavigator = null;
            }
            // Observes the current navigator as local field 6 each time this block runs, so that
            // navigator's changes route to onChangeStateNavigator.
            updateRegistration(6, stateNavigator);
            // read state.navigator.presenter.isCallInProgress || state.navigator.presenter.isHidden
            boolean stateNavigatorBusy = stateNavigator != null
                    && (stateNavigator.presenter.isCallInProgress() || stateNavigator.presenter.isIncomingRinging());
            if (stateFlags != 0) {
                if (stateNavigatorBusy) {
                    dirtyFlags |= 0x400000L;
                }
                else {
                    dirtyFlags |= 0x200000L;
                }
            }
            // The actions row hides while a call is in progress or an incoming call is ringing. It
            // shows otherwise, including when the state or its navigator is null.
            stateNavigatorVisibility = stateNavigatorBusy ? View.GONE : View.VISIBLE;
        } else {
            stateNavigatorVisibility = 0;
            buttonZeroTouchListener = null;
            buttonOneTouchListener = null;
            buttonSixTouchListener = null;
            buttonEightTouchListener = null;
            buttonSevenTouchListener = null;
            buttonTwoTouchListener = null;
            buttonNineTouchListener = null;
            buttonThreeTouchListener = null;
            buttonFourTouchListener = null;
            buttonFiveTouchListener = null;
        }
        // Only invalidateAll sets 0x40000, so titles, sub-labels and click listeners are attached
        // once per full invalidation, not on every data change.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.dialpadRoot.setOnClickListener(mCallback19);
            this.dialpadRoot.setOnLongClickListener(mCallback25);
            this.buttonZero.setTitle(getRoot().getResources().getString(R.string.dialpad_button_zero_label));
            this.buttonZero.setClickListener(mCallback13);
            this.buttonZero.setLongClickListener(mCallback22);
            this.buttonZero.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_zero_sublabel));
            // The 1 key gets a title and a click listener, but no sub-label and no long-click
            // listener.
            this.buttonOne.setTitle(getRoot().getResources().getString(R.string.dialpad_button_one_label));
            this.buttonOne.setClickListener(mCallback15);
            this.buttonTwo.setTitle(getRoot().getResources().getString(R.string.dialpad_button_two_label));
            this.buttonTwo.setClickListener(mCallback17);
            this.buttonTwo.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_two_sublabel));
            this.buttonThree.setTitle(getRoot().getResources().getString(R.string.dialpad_button_three_label));
            this.buttonThree.setClickListener(mCallback24);
            this.buttonThree.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_three_sublabel));
            this.buttonFour.setTitle(getRoot().getResources().getString(R.string.dialpad_button_four_label));
            this.buttonFour.setClickListener(mCallback14);
            this.buttonFour.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_four_sublabel));
            this.buttonFive.setTitle(getRoot().getResources().getString(R.string.dialpad_button_five_label));
            this.buttonFive.setClickListener(mCallback23);
            this.buttonFive.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_five_sublabel));
            this.buttonSix.setTitle(getRoot().getResources().getString(R.string.dialpad_button_six_label));
            this.buttonSix.setClickListener(mCallback27);
            this.buttonSix.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_six_sublabel));
            this.buttonSeven.setTitle(getRoot().getResources().getString(R.string.dialpad_button_seven_label));
            this.buttonSeven.setClickListener(mCallback20);
            this.buttonSeven.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_seven_sublabel));
            this.buttonEight.setTitle(getRoot().getResources().getString(R.string.dialpad_button_eight_label));
            this.buttonEight.setClickListener(mCallback18);
            this.buttonEight.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_eight_sublabel));
            this.buttonNine.setTitle(getRoot().getResources().getString(R.string.dialpad_button_nine_label));
            this.buttonNine.setClickListener(mCallback11);
            this.buttonNine.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_nine_sublabel));
            // mboundView5 opens the conversation (id 14), mboundView7 places the call (id 15) and
            // mboundView8 sends an SMS (id 16).
            this.mboundView5.setOnClickListener(mCallback21);
            this.mboundView7.setOnClickListener(mCallback16);
            this.mboundView8.setOnClickListener(mCallback26);
        }
        // Each update uses the same mask as the computation above it, so a value is written only
        // when it was freshly computed this pass.
        if ((dirtyFlags & 0x42020L) != 0) {
            this.dialpadRoot.setVisibility(viewModelSearchActiveVisibility);
        }
        if ((dirtyFlags & 0x40200L) != 0) {
            this.buttonZero.setTouchListener(buttonZeroTouchListener);
            this.buttonOne.setTouchListener(buttonOneTouchListener);
            this.buttonTwo.setTouchListener(buttonTwoTouchListener);
            this.buttonThree.setTouchListener(buttonThreeTouchListener);
            this.buttonFour.setTouchListener(buttonFourTouchListener);
            this.buttonFive.setTouchListener(buttonFiveTouchListener);
            this.buttonSix.setTouchListener(buttonSixTouchListener);
            this.buttonSeven.setTouchListener(buttonSevenTouchListener);
            this.buttonEight.setTouchListener(buttonEightTouchListener);
            this.buttonNine.setTouchListener(buttonNineTouchListener);
        }
        // actionsLayout is refreshed on the all, state, navigator and navigator-field bits.
        if ((dirtyFlags & 0x60240L) != 0) {
            this.actionsLayout.setVisibility(stateNavigatorVisibility);
        }
        if ((dirtyFlags & 0x44020L) != 0) {
            this.mboundView4.setVisibility(viewModelConversationVisibility);
        }
        if ((dirtyFlags & 0x48020L) != 0) {
            this.mboundView6.setVisibility(viewModelCanCallNumberVisibility);
        }
        if ((dirtyFlags & 0x50020L) != 0) {
            // With no view model the text passed here is null.
            TextViewBindingAdapter.setText(this.mboundView9, viewModelRatesText);
        }
        // The children run after the parent has pushed titles and listeners into them, so their
        // views reflect this pass.
        ViewDataBinding.executeBindingsOn(buttonOne);
        ViewDataBinding.executeBindingsOn(buttonTwo);
        ViewDataBinding.executeBindingsOn(buttonThree);
        ViewDataBinding.executeBindingsOn(buttonFour);
        ViewDataBinding.executeBindingsOn(buttonFive);
        ViewDataBinding.executeBindingsOn(buttonSix);
        ViewDataBinding.executeBindingsOn(buttonSeven);
        ViewDataBinding.executeBindingsOn(buttonEight);
        ViewDataBinding.executeBindingsOn(buttonNine);
        ViewDataBinding.executeBindingsOn(buttonZero);
    }

    /**
     * Reports pending work if this binding has dirty bits or if any of the ten key bindings does,
     * stopping at the first hit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonOne.hasPendingBindings()) {
            return true;
        }
        if (buttonTwo.hasPendingBindings()) {
            return true;
        }
        if (buttonThree.hasPendingBindings()) {
            return true;
        }
        if (buttonFour.hasPendingBindings()) {
            return true;
        }
        if (buttonFive.hasPendingBindings()) {
            return true;
        }
        if (buttonSix.hasPendingBindings()) {
            return true;
        }
        if (buttonSeven.hasPendingBindings()) {
            return true;
        }
        if (buttonEight.hasPendingBindings()) {
            return true;
        }
        if (buttonNine.hasPendingBindings()) {
            return true;
        }
        if (buttonZero.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Every mask in executeBindings includes 0x40000, so this one
            // bit makes the next pass recompute and rewrite everything.
            mDirtyFlags = 0x40000L;
        }
        // The children are invalidated too, so their views refresh on the same pass.
        buttonOne.invalidateAll();
        buttonTwo.invalidateAll();
        buttonThree.invalidateAll();
        buttonFour.invalidateAll();
        buttonFive.invalidateAll();
        buttonSix.invalidateAll();
        buttonSeven.invalidateAll();
        buttonEight.invalidateAll();
        buttonNine.invalidateAll();
        buttonZero.invalidateAll();
        requestRebind();
    }

    /**
     * Called when an observed object reports a change. localFieldId is the slot the object was
     * registered under, and fieldId is the property that changed. Returning true means a rebind is
     * needed; unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeButtonOne((DialpadLayBtnBinding) object, fieldId);
            }
            case 1: {
                return onChangeButtonTwo((DialpadLayBtnBinding) object, fieldId);
            }
            case 2: {
                return onChangeButtonThree((DialpadLayBtnBinding) object, fieldId);
            }
            case 3: {
                return onChangeButtonFour((DialpadLayBtnBinding) object, fieldId);
            }
            case 4: {
                return onChangeButtonFive((DialpadLayBtnBinding) object, fieldId);
            }
            case 5: {
                return onChangeViewModel((DialPadViewModel) object, fieldId);
            }
            case 6: {
                return onChangeStateNavigator((HomeLandingFragment) object, fieldId);
            }
            case 7: {
                return onChangeButtonSix((DialpadLayBtnBinding) object, fieldId);
            }
            case 8: {
                return onChangeButtonSeven((DialpadLayBtnBinding) object, fieldId);
            }
            case 9: {
                return onChangeState((DialpadCountrySearch) object, fieldId);
            }
            case 10: {
                return onChangeButtonZero((DialpadLayBtnBinding) object, fieldId);
            }
            case 11: {
                return onChangeButtonEight((DialpadLayBtnBinding) object, fieldId);
            }
            case 12: {
                return onChangeButtonNine((DialpadLayBtnBinding) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only a whole-object change (field id 0) of a key binding counts. It sets that child's bit;
     * any other field id is ignored. The other key handlers below follow the same rule.
     */
    private boolean onChangeButtonOne(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonTwo(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonThree(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonFour(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonFive(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 0 means the whole view model changed and sets 0x20, which every view-model mask
     * includes. Each of the other ids dirties just one view.
     */
    private boolean onChangeViewModel(DialPadViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 317) {
            // Field 317 sets 0x2000, which only the search-active mask (0x42020) contains, so just
            // dialpadRoot's visibility is recomputed.
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 346) {
            // Field 346 sets 0x4000 for the conversation row (mask 0x44020).
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 250) {
            // Field 250 sets 0x8000 for the call row (mask 0x48020).
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 97) {
            // Field 97 sets 0x10000 for the rates text (mask 0x50020).
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Both accepted ids set bits inside 0x60240, so any navigator change re-evaluates whether a
     * call is in progress or ringing.
     */
    private boolean onChangeStateNavigator(HomeLandingFragment stateNavigator, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 406) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonSix(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonSeven(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 rebuilds the key touch listeners and re-evaluates the actions row.
     */
    private boolean onChangeState(DialpadCountrySearch state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonZero(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonEight(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonNine(DialpadLayBtnBinding button, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Routes id 205 to the view model and 207 to the state. Any other id returns false, so the
     * caller knows this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (205 == variableId) {
            setViewModel((DialPadViewModel) variable);
        }
        else if (207 == variableId) {
            setState((DialpadCountrySearch) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Passes the owner on to every key binding, so the included layouts observe with the same
     * lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        buttonOne.setLifecycleOwner(lifecycleOwner);
        buttonTwo.setLifecycleOwner(lifecycleOwner);
        buttonThree.setLifecycleOwner(lifecycleOwner);
        buttonFour.setLifecycleOwner(lifecycleOwner);
        buttonFive.setLifecycleOwner(lifecycleOwner);
        buttonSix.setLifecycleOwner(lifecycleOwner);
        buttonSeven.setLifecycleOwner(lifecycleOwner);
        buttonEight.setLifecycleOwner(lifecycleOwner);
        buttonNine.setLifecycleOwner(lifecycleOwner);
        buttonZero.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a click by the id fixed when its listener was built. Every branch copies
     * mViewModel into a local first and does nothing when it is null.
     */
    @Override
    public final void onPositionClick(int __internalCallbackId, View __internalCallbackViewArg) {
        switch (__internalCallbackId) {
            case 7: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('7');
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('3');
                }
                break;
            }
            // Places a call. It requires a contact that is neither a group nor blocked and a
            // non-empty e164Number; otherwise the click does nothing.
            case 15: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    // e164Number is dereferenced directly, so it must not be null when this button
                    // is pressed.
                    String number = viewModel.phoneInput.e164Number;
                    if ((!viewModel.displayDetails.isGroup() && !viewModel.displayDetails.isBlocked()) && !number.isEmpty()) {
                        PhoneNumberFormattingWatcher phoneInput = viewModel.phoneInput;
                        // The raw typed text serves as the display name until a contact number
                        // matches.
                        String displayName = phoneInput.rawInput;
                        // The typed number is matched whole, not word by word as a search query is.
                        Pattern pattern = TextUtils.isEmpty(displayName) ? null : Pattern.compile("\\+?\\b(" + Pattern.quote(displayName.replace("+", "")) + ")", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                        // Example: raw input +4477 loses its plus sign and is quoted, giving the
                        // pattern +?\b(4477). The stored number +447700900123 matches because a
                        // word boundary falls between the plus sign and the 4. Inside this loop
                        // the pattern is never null, since the loop only runs for non-empty input.
                        if (!TextUtils.isEmpty(displayName)) {
                            // use the first of the contact's numbers that matches the typed input
                            for (String phoneNumber : viewModel.displayDetails.getPhoneNumbers()) {
                                if (pattern == null ? phoneNumber.contains(displayName) : pattern.matcher(phoneNumber).find()) {
                                    String name = viewModel.displayDetails.getDisplayName();
                                    if (!TextUtils.isEmpty(name)) {
                                        displayName = name;
                                    }
                                    // The matched contact number replaces e164Number for the call.
                                    // If none matches, the typed number and the raw input are
                                    // used.
                                    number = phoneNumber;
                                    break;
                                }
                            }
                        }
                        // configureCallBuilder receives the request after the display details,
                        // number, name, source dialpad and screen are set, and before
                        // placeCallFromBuilder uses it.
                        CallViewModel2 callViewModel = viewModel.config;
                        CallRequestBuilder request = new CallRequestBuilder();
                        request.setDisplayDetails(viewModel.displayDetails);
                        request.setNormalizedNumber(number);
                        request.setDisplayName(displayName);
                        request.setNumberSource("dialpad");
                        request.setScreen(viewModel.activity.getScreenName());
                        callViewModel.configureCallBuilder(request);
                        // a number dialled on the pad is a paid call
                        callViewModel.placeCallFromBuilder(request, false);
                    }
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('8');
                }
                break;
            }
            // Texts the number. With nothing typed, it opens the first recent-history entry
            // instead, or does nothing when the history is empty.
            case 16: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    String number = viewModel.phoneInput.e164Number;
                    // As in the call branch, e164Number must not be null here.
                    if (number.isEmpty()) {
                        DisplayDetails[] suggestions = viewModel.recentHistory;
                        if (suggestions.length > 0) {
                            viewModel.onCallHistoryPressed(suggestions[0]);
                        }
                        // This break leaves the whole switch, so no SMS intent is started.
                        break;
                    }
                    PhoneNumberFormattingWatcher phoneInput = viewModel.phoneInput;
                    String displayName = phoneInput.rawInput;
                    // The typed number is matched whole, not word by word as a search query is.
                    Pattern pattern = TextUtils.isEmpty(displayName) ? null : Pattern.compile("\\+?\\b(" + Pattern.quote(displayName.replace("+", "")) + ")", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                    // Unlike the call branch, this one excludes only groups. Blocked contacts and
                    // empty raw input still go through the loop.
                    if (!viewModel.displayDetails.isGroup()) {
                        // use the first of the contact's numbers that matches the typed input
                        for (String phoneNumber : viewModel.displayDetails.getPhoneNumbers()) {
                            // With empty raw input the pattern is null, and contains of an empty
                            // string is true for any number. So the contact's first number is
                            // chosen: numbers A then B give A.
                            if (pattern == null ? phoneNumber.contains(displayName) : pattern.matcher(phoneNumber).find()) {
                                String name = viewModel.displayDetails.getDisplayName();
                                if (!TextUtils.isEmpty(name)) {
                                    displayName = name;
                                }
                                number = phoneNumber;
                                break;
                            }
                        }
                    }
                    // The message goes to the matched number through the phone's SMS app.
                    viewModel.activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('4');
                }
                break;
            }
            // Deletes one typed character; this is dialpadRoot's click.
            case 12: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.phoneInput.deleteBackward();
                    // Once the raw input is empty, the pad is reset and nothing is pushed.
                    // Otherwise the new e164Number is pushed to searchSubject.
                    if (TextUtils.isEmpty(viewModel.phoneInput.rawInput)) {
                        viewModel.resetDialPad();
                        break;
                    }
                    viewModel.searchSubject.onNext(viewModel.phoneInput.e164Number);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('5');
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('1');
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('6');
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('2');
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('0');
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.onDigitPressed('9');
                }
                break;
            }
            // Opens the existing conversation. Without a conversation id the click does nothing.
            case 14: {
                // localize variables for thread safety
                // viewModel
                DialPadViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull && viewModel.displayDetails.hasConversationId()) {
                    Intent chatIntent = ChatActivity.createIntent(viewModel.activity, viewModel.displayDetails.getConversationId());
                    // Example: a device with smallestScreenWidthDp 720, or any large screen
                    // layout, gets the HomeActivity intent carrying the conversation and user ids.
                    // A phone at 360 that is not large gets the ChatActivity intent.
                    boolean tablet = viewModel.activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
                    boolean largeScreen = viewModel.activity.getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
                    // on these layouts the conversation opens inside the home screen
                    Intent launchIntent = tablet || largeScreen
                            ? HomeActivity.buildIntent(viewModel.activity, viewModel.displayDetails.getConversationId(), null, viewModel.displayDetails.getUserId())
                            : chatIntent;
                    viewModel.activity.startActivity(launchIntent);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Long clicks: 11 (the 0 key) types a '+', 13 (delete) clears the whole number. */
    @Override
    public final boolean onLongClick(int id, View view) {
        DialPadViewModel viewModel = mViewModel;
        // With no view model, the long press is reported as not handled.
        if (viewModel == null) {
            return false;
        }
        if (id == 11) {
            viewModel.onDigitPressed('+');
            return true;
        }
        // The && short-circuits, so resetDialPad runs only for id 13, and its result becomes the
        // return value. Any other id returns false.
        return id == 13 && viewModel.resetDialPad();
    }
}
