/*
 * Binds the in-call dialpad screen to a CallActivityViewModel: twelve included key layouts, a
 * toggle button, an end-call button and text views for the contact name, phone label, typed digits
 * and callee number. Changes arrive through setViewModel, onFieldChange or invalidateAll, and each
 * one records bits in mDirtyFlags. executeBindings then takes and clears those bits and refreshes
 * only the views whose masks they hit. Key taps come back through PositionClickListener into
 * onPositionClick, which maps each fixed position to a dialed character, a switch to the ongoing
 * view or ending the call. Per-key touch listeners are rebuilt whenever the view model reference
 * changes.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.calling.CallActivityViewModel;

import net.synovo.um.android.bossrevapp.R;

/**
 * Implements Callback2 so that every PositionClickListener created here calls back into
 * onPositionClick with its own fixed position.
 */
public class CallDialpadBindingImpl extends OngoingDialpadBinding implements PositionClickListener.Callback2 {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Layout slot 6, the dialpad grid, hosts twelve includes of dialpad_lay_btn whose bindings
    // land at indices 8 through 19 of the 24-slot array that mapBindings fills.
    sIncludes = new ViewDataBinding.IncludedLayouts(24);
    sIncludes.setIncludes(6, new String[]{"dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn",
        "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn",
        "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn", "dialpad_lay_btn",
        "dialpad_lay_btn"}, new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19},
        new int[]{R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn,
            R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn,
            R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn,
            R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn, R.layout.dialpad_lay_btn});
    // Views that have an id but no binding expression are placed at indices 20 to 23 so the
    // constructor can pass them to the base class.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_container, 20);
    sViewsWithIds.put(R.id.subtitle, 21);
    sViewsWithIds.put(R.id.guideline_dialpad_left_margin, 22);
    sViewsWithIds.put(R.id.guideline_dialpad_right_margin, 23);
  }

  /**
   * Each click listener is created once in the constructor with a fixed position: 1 for the
   * ongoing toggle, 2 to 10 for keys 1 to 9, 11 for asterisk, 12 for zero, 13 for hash and 14 for
   * end call. onPositionClick switches on that number.
   */
  @Nullable
  public final View.OnClickListener threeClickListener;
  @Nullable
  public final View.OnClickListener zeroClickListener;
  @Nullable
  public final View.OnClickListener sevenClickListener;
  @Nullable
  public final View.OnClickListener hashClickListener;
  @Nullable
  public final View.OnClickListener fourClickListener;
  @Nullable
  public final View.OnClickListener showOngoingClickListener;
  @Nullable
  public final View.OnClickListener eightClickListener;
  @Nullable
  public final View.OnClickListener endCallClickListener;
  @Nullable
  public final View.OnClickListener oneClickListener;
  @Nullable
  public final View.OnClickListener nineClickListener;
  @Nullable
  public final View.OnClickListener fiveClickListener;
  @Nullable
  public final View.OnClickListener twoClickListener;
  @Nullable
  public final View.OnClickListener asteriskClickListener;
  @Nullable
  public final View.OnClickListener sixClickListener;
  /**
   * Bits 0x1 to 0x1000 stand for local field ids 0 to 12, with 0x80 being the callee-number field.
   * 0x2000 is the view model itself, 0x4000 and 0x8000 are two of its properties, and 0x10000
   * means everything. The field starts with all bits set, but the constructor's invalidateAll
   * replaces that with 0x10000.
   */
  public long mDirtyFlags = -1L;

  public CallDialpadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and returns 24 slots, indexed as laid out in sIncludes
    // and sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  private CallDialpadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // 14 is the number of local field ids, 0 to 13, that onFieldChange dispatches on.
    super(bindingComponent, root, 14,
        (ImageView) bindings[1],
        (DialpadLayBtnBinding) bindings[18],
        (DialpadLayBtnBinding) bindings[8],
        (DialpadLayBtnBinding) bindings[9],
        (DialpadLayBtnBinding) bindings[10],
        (DialpadLayBtnBinding) bindings[11],
        (DialpadLayBtnBinding) bindings[12],
        (DialpadLayBtnBinding) bindings[13],
        (DialpadLayBtnBinding) bindings[14],
        (DialpadLayBtnBinding) bindings[15],
        (DialpadLayBtnBinding) bindings[16],
        (DialpadLayBtnBinding) bindings[17],
        (DialpadLayBtnBinding) bindings[19],
        (ImageButton) bindings[7],
        (GridLayout) bindings[6],
        (TextView) bindings[4],
        (Guideline) bindings[22],
        (Guideline) bindings[23],
        (TextView) bindings[3],
        (TextView) bindings[5],
        (TextView) bindings[21],
        (TextView) bindings[2],
        (LinearLayout) bindings[20]);
    this.toggleOngoingButton.setTag(null);
    // setContainedBinding ties each key's binding to this one as a child, so it is tracked here
    // for pending work and invalidation.
    setContainedBinding(this.zeroBinding);
    setContainedBinding(this.oneBinding);
    setContainedBinding(this.twoBinding);
    setContainedBinding(this.threeBinding);
    setContainedBinding(this.fourBinding);
    setContainedBinding(this.fiveBinding);
    setContainedBinding(this.sixBinding);
    setContainedBinding(this.sevenBinding);
    setContainedBinding(this.eightBinding);
    setContainedBinding(this.nineBinding);
    setContainedBinding(this.asteriskBinding);
    setContainedBinding(this.hashBinding);
    this.endCallButton.setTag(null);
    this.dialpadGrid.setTag(null);
    this.digitsView.setTag(null);
    this.phoneLabelView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.phoneNumberView.setTag(null);
    this.nameView.setTag(null);
    // Tagging the root lets this binding be looked up later from the root view.
    setRootTag(root);
    threeClickListener = new PositionClickListener(this, 4);
    zeroClickListener = new PositionClickListener(this, 12);
    sevenClickListener = new PositionClickListener(this, 8);
    hashClickListener = new PositionClickListener(this, 13);
    fourClickListener = new PositionClickListener(this, 5);
    showOngoingClickListener = new PositionClickListener(this, 1);
    eightClickListener = new PositionClickListener(this, 9);
    endCallClickListener = new PositionClickListener(this, 14);
    oneClickListener = new PositionClickListener(this, 2);
    nineClickListener = new PositionClickListener(this, 10);
    fiveClickListener = new PositionClickListener(this, 6);
    twoClickListener = new PositionClickListener(this, 3);
    asteriskClickListener = new PositionClickListener(this, 11);
    sixClickListener = new PositionClickListener(this, 7);
    // The first executeBindings therefore sets up every view, static labels and click listeners
    // included.
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable CallActivityViewModel ViewModel) {
    // Slot 13 routes this object's change notifications to onChangeViewModel. Registering a
    // different object moves the listener off the previous one.
    updateRegistration(13, ViewModel);
    this.mViewModel = ViewModel;
    synchronized (this) {
      // 0x2000 is in every mask of executeBindings except the block that only full invalidation
      // reaches, so the model-dependent views and touch listeners refresh while static labels are
      // left alone.
      mDirtyFlags |= 0x2000L;
    }
    // 622 is the same variable id that setVariable accepts.
    notifyPropertyChanged(622);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Flags are taken and cleared under the lock, so a change that lands during the pass sets
    // fresh bits for another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once so the whole pass works on a single view model even if setViewModel runs
    // meanwhile.
    CallActivityViewModel viewModel = mViewModel;
    // Every computed value starts null. With a null view model the values stay null, and the
    // setters below pass that on, which clears the views and listeners.
    String detailNumberDigits = null;
    CallDialpadTouchListener twoVm = null;
    CallDialpadTouchListener eightVm = null;
    CallDialpadTouchListener fiveVm = null;
    CallDialpadTouchListener threeVm = null;
    CallDialpadTouchListener nineVm = null;
    CallDialpadTouchListener oneVm = null;
    CallDialpadTouchListener fourVm = null;
    String viewModelPhoneNumber = null;
    CallDialpadTouchListener zeroVm = null;
    CallDialpadTouchListener sevenVm = null;
    CallDialpadTouchListener sixVm = null;
    DisplayDetails viewModelContact = null;
    String viewModelContactName = null;
    CallDialpadTouchListener hashVm = null;
    CallDialpadTouchListener asteriskVm = null;

    // 0x1e080 is the union of the four masks below, so a pass that carries only child-binding bits
    // skips every model read.
    if ((dirtyFlags & 0x1e080L) != 0) {

      // Touch listeners depend only on the view model reference, so they are rebuilt on 0x2000 or
      // on full invalidation, one new object per key on each such pass.
      if ((dirtyFlags & 0x12000L) != 0) {
        boolean viewModelNotNull = (viewModel) != (null);

        if (viewModelNotNull) {
          oneVm = new CallDialpadTouchListener(viewModel, '1');
          twoVm = new CallDialpadTouchListener(viewModel, '2');
          threeVm = new CallDialpadTouchListener(viewModel, '3');
          fourVm = new CallDialpadTouchListener(viewModel, '4');
          fiveVm = new CallDialpadTouchListener(viewModel, '5');
          sixVm = new CallDialpadTouchListener(viewModel, '6');
          sevenVm = new CallDialpadTouchListener(viewModel, '7');
          eightVm = new CallDialpadTouchListener(viewModel, '8');
          nineVm = new CallDialpadTouchListener(viewModel, '9');
          zeroVm = new CallDialpadTouchListener(viewModel, '0');
          asteriskVm = new CallDialpadTouchListener(viewModel, '*');
          hashVm = new CallDialpadTouchListener(viewModel, '#');
        }
      }

      // Example: a change to property 217 sets 0x8000. 0x8000 & 0x1a000 is nonzero, but the bit
      // misses the other masks, so only typedDigits is re-read and only phoneNumberView is
      // rewritten.
      if (((dirtyFlags & 0x1a000L) != 0)) {
        if (viewModel != null) {
          viewModelPhoneNumber = viewModel.typedDigits;
        }
      }

      if (((dirtyFlags & 0x12080L) != 0)) {
        // This view model keeps the callee's number as a plain string (no observable field).
        ObservableField<String> viewModelDetailNumberDigits = null;
        if (viewModel != null) {
          // A new field wrapping the current callee number is made on every pass that reaches
          // here, and updateRegistration moves slot 7's listener onto it. A change to that field
          // sets 0x80, which brings the next pass back into this branch.
          viewModelDetailNumberDigits = new ObservableField<>(viewModel.getCalleeNumber());
        }
        updateRegistration(7, viewModelDetailNumberDigits);
        boolean viewModelDetailNumberDigitsNotNull = (viewModelDetailNumberDigits) != (null);

        if (viewModelDetailNumberDigitsNotNull) {
          detailNumberDigits = viewModelDetailNumberDigits.get();
        }
      }

      // The name and phone label both come from the ongoing call. A null view model or a null call
      // leaves the contact and its title null.
      if (((dirtyFlags & 0x16000L) != 0)) {
        if (viewModel != null) {
          viewModelContact = viewModel.getOngoingCall();
        }
        boolean viewModelContactNotNull = (viewModelContact) != (null);

        if (viewModelContactNotNull) {
          viewModelContactName = viewModelContact.getTitle();
        }
      }
    }
    // Only full invalidation reaches this block. Labels come from resources and the click
    // listeners never change, so they are set once. Keys 1, asterisk and hash get no sublabel.
    if ((dirtyFlags & 0x10000L) != 0) {
      this.toggleOngoingButton.setOnClickListener(showOngoingClickListener);
      this.zeroBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_zero_label));
      this.zeroBinding.setClickListener(zeroClickListener);
      this.zeroBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_zero_sublabel));
      this.oneBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_one_label));
      this.oneBinding.setClickListener(oneClickListener);
      this.twoBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_two_label));
      this.twoBinding.setClickListener(twoClickListener);
      this.twoBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_two_sublabel));
      this.threeBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_three_label));
      this.threeBinding.setClickListener(threeClickListener);
      this.threeBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_three_sublabel));
      this.fourBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_four_label));
      this.fourBinding.setClickListener(fourClickListener);
      this.fourBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_four_sublabel));
      this.fiveBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_five_label));
      this.fiveBinding.setClickListener(fiveClickListener);
      this.fiveBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_five_sublabel));
      this.sixBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_six_label));
      this.sixBinding.setClickListener(sixClickListener);
      this.sixBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_six_sublabel));
      this.sevenBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_seven_label));
      this.sevenBinding.setClickListener(sevenClickListener);
      this.sevenBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_seven_sublabel));
      this.eightBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_eight_label));
      this.eightBinding.setClickListener(eightClickListener);
      this.eightBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_eight_sublabel));
      this.nineBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_nine_label));
      this.nineBinding.setClickListener(nineClickListener);
      this.nineBinding.setSubLabel(getRoot().getResources().getString(R.string.dialpad_button_nine_sublabel));
      this.asteriskBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_asterisk_label));
      this.asteriskBinding.setClickListener(asteriskClickListener);
      this.hashBinding.setTitle(getRoot().getResources().getString(R.string.dialpad_button_hash_label));
      this.hashBinding.setClickListener(hashClickListener);
      this.endCallButton.setOnClickListener(endCallClickListener);
    }
    // Uses the same mask as the listener construction above, so every key receives its new
    // listener, or null, in the same pass.
    if ((dirtyFlags & 0x12000L) != 0) {
      this.zeroBinding.setTouchListener(zeroVm);
      this.oneBinding.setTouchListener(oneVm);
      this.twoBinding.setTouchListener(twoVm);
      this.threeBinding.setTouchListener(threeVm);
      this.fourBinding.setTouchListener(fourVm);
      this.fiveBinding.setTouchListener(fiveVm);
      this.sixBinding.setTouchListener(sixVm);
      this.sevenBinding.setTouchListener(sevenVm);
      this.eightBinding.setTouchListener(eightVm);
      this.nineBinding.setTouchListener(nineVm);
      this.asteriskBinding.setTouchListener(asteriskVm);
      this.hashBinding.setTouchListener(hashVm);
    }
    if ((dirtyFlags & 0x12080L) != 0) {
      TextViewBindingAdapter.setText(this.digitsView, detailNumberDigits);
    }
    if ((dirtyFlags & 0x16000L) != 0) {
      // bindPhoneLabel receives the whole contact object, which may be null, and is updated
      // together with the name under the same bit.
      BindingAdapters.bindPhoneLabel(this.phoneLabelView, viewModelContact);
      TextViewBindingAdapter.setText(this.nameView, viewModelContactName);
    }
    if ((dirtyFlags & 0x1a000L) != 0) {
      TextViewBindingAdapter.setText(this.phoneNumberView, viewModelPhoneNumber);
    }
    // Children run after their titles, click listeners and touch listeners are set above, so the
    // values just assigned reach each key's views in this same pass.
    executeBindingsOn(oneBinding);
    executeBindingsOn(twoBinding);
    executeBindingsOn(threeBinding);
    executeBindingsOn(fourBinding);
    executeBindingsOn(fiveBinding);
    executeBindingsOn(sixBinding);
    executeBindingsOn(sevenBinding);
    executeBindingsOn(eightBinding);
    executeBindingsOn(nineBinding);
    executeBindingsOn(asteriskBinding);
    executeBindingsOn(zeroBinding);
    executeBindingsOn(hashBinding);
  }

  /**
   * Example: tapping key 3 fires threeClickListener, which was built with position 4, so case 4
   * appends '3'. Every case does nothing while no view model is set.
   */
  @Override
  public final void onPositionClick(int position, View callbackClickViewView) {
    // localize variables for thread safety
    boolean viewModelNotNull = false;
    CallActivityViewModel viewModel = mViewModel;

    switch (position) {
      case 4: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('3');
        }
        break;
      }
      case 12: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('0');
        }
        break;
      }
      case 8: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('7');
        }
        break;
      }
      case 13: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('#');
        }
        break;
      }
      case 5: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('4');
        }
        break;
      }
      // Position 1 is the toggle button, and it switches the call screen to the ongoing view
      // instead of dialing.
      case 1: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.setViewType(CallActivityViewModel.CallViewType.ONGOING);
        }
        break;
      }
      case 9: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('8');
        }
        break;
      }
      // End call finishes the activity first and then hangs up through the view model's call
      // manager.
      case 14: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.activity.finish();
          viewModel.callManager.hangUpCall();
        }
        break;
      }
      case 2: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('1');
        }
        break;
      }
      case 10: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('9');
        }
        break;
      }
      case 6: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('5');
        }
        break;
      }
      case 3: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('2');
        }
        break;
      }
      case 11: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('*');
        }
        break;
      }
      case 7: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
          viewModel.appendDialedDigit('6');
        }
        break;
      }
    }
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Each included key binding gets the same owner, so lifecycle-aware observers inside the keys
    // follow this screen's owner.
    this.oneBinding.setLifecycleOwner(lifecycleOwner);
    this.twoBinding.setLifecycleOwner(lifecycleOwner);
    this.threeBinding.setLifecycleOwner(lifecycleOwner);
    this.fourBinding.setLifecycleOwner(lifecycleOwner);
    this.fiveBinding.setLifecycleOwner(lifecycleOwner);
    this.sixBinding.setLifecycleOwner(lifecycleOwner);
    this.sevenBinding.setLifecycleOwner(lifecycleOwner);
    this.eightBinding.setLifecycleOwner(lifecycleOwner);
    this.nineBinding.setLifecycleOwner(lifecycleOwner);
    this.asteriskBinding.setLifecycleOwner(lifecycleOwner);
    this.zeroBinding.setLifecycleOwner(lifecycleOwner);
    this.hashBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Own flags are checked under the lock first. After that, any child with pending work also
      // counts, so one stale key keeps the whole screen pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (oneBinding.hasPendingBindings()) {
      return true;
    }
    if (twoBinding.hasPendingBindings()) {
      return true;
    }
    if (threeBinding.hasPendingBindings()) {
      return true;
    }
    if (fourBinding.hasPendingBindings()) {
      return true;
    }
    if (fiveBinding.hasPendingBindings()) {
      return true;
    }
    if (sixBinding.hasPendingBindings()) {
      return true;
    }
    if (sevenBinding.hasPendingBindings()) {
      return true;
    }
    if (eightBinding.hasPendingBindings()) {
      return true;
    }
    if (nineBinding.hasPendingBindings()) {
      return true;
    }
    if (asteriskBinding.hasPendingBindings()) {
      return true;
    }
    if (zeroBinding.hasPendingBindings()) {
      return true;
    }
    if (hashBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // This is an assignment, not an OR: 0x10000 sits in every mask of executeBindings, so it
        // already implies every branch. Each child is invalidated as well before the single rebind
        // request.
        mDirtyFlags = 0x10000L;
    }
    oneBinding.invalidateAll();
    twoBinding.invalidateAll();
    threeBinding.invalidateAll();
    fourBinding.invalidateAll();
    fiveBinding.invalidateAll();
    sixBinding.invalidateAll();
    sevenBinding.invalidateAll();
    eightBinding.invalidateAll();
    nineBinding.invalidateAll();
    asteriskBinding.invalidateAll();
    zeroBinding.invalidateAll();
    hashBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    // Ids 0 to 6 and 8 to 12 are key bindings, 7 is the callee-number field and 13 is the view
    // model. An unknown id returns false, meaning no rebind is needed.
    switch (localFieldId) {
      case 0:
        return onChangeNineBinding((DialpadLayBtnBinding) object, fieldId);
      case 1:
        return onChangeOneBinding((DialpadLayBtnBinding) object, fieldId);
      case 2:
        return onChangeSixBinding((DialpadLayBtnBinding) object, fieldId);
      case 3:
        return onChangeThreeBinding((DialpadLayBtnBinding) object, fieldId);
      case 4:
        return onChangeFourBinding((DialpadLayBtnBinding) object, fieldId);
      case 5:
        return onChangeTwoBinding((DialpadLayBtnBinding) object, fieldId);
      case 6:
        return onChangeZeroBinding((DialpadLayBtnBinding) object, fieldId);
      case 7:
        return onChangeDetailNumberDigits((ObservableField<String>) object, fieldId);
      case 8:
        return onChangeFiveBinding((DialpadLayBtnBinding) object, fieldId);
      case 9:
        return onChangeSevenBinding((DialpadLayBtnBinding) object, fieldId);
      case 10:
        return onChangeHashBinding((DialpadLayBtnBinding) object, fieldId);
      case 11:
        return onChangeAsteriskBinding((DialpadLayBtnBinding) object, fieldId);
      case 12:
        return onChangeEightBinding((DialpadLayBtnBinding) object, fieldId);
      case 13:
        return onChangeViewModel((CallActivityViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeNineBinding(DialpadLayBtnBinding NineBinding, int fieldId) {
    // Each child handler reacts only to fieldId 0, a whole-object change, and sets that child's
    // bit. These bits, all except 0x80, appear in no mask of executeBindings, so they only keep
    // hasPendingBindings true until the next pass clears them.
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeOneBinding(DialpadLayBtnBinding OneBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSixBinding(DialpadLayBtnBinding SixBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeThreeBinding(DialpadLayBtnBinding ThreeBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeFourBinding(DialpadLayBtnBinding FourBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTwoBinding(DialpadLayBtnBinding TwoBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeZeroBinding(DialpadLayBtnBinding ZeroBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeDetailNumberDigits(ObservableField<String> DetailNumberDigits, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeFiveBinding(DialpadLayBtnBinding FiveBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSevenBinding(DialpadLayBtnBinding SevenBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHashBinding(DialpadLayBtnBinding HashBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeAsteriskBinding(DialpadLayBtnBinding AsteriskBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeEightBinding(DialpadLayBtnBinding EightBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModel(CallActivityViewModel ViewModel, int fieldId) {
    // fieldId 0 means the view model as a whole changed, and it sets the same bit as setViewModel.
    if (fieldId == 0) {
      synchronized (this) {
          mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    // property behind the contact name and phone label
    else if (fieldId == 401) {
      synchronized (this) {
          mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    // property behind the phone number text
    else if (fieldId == 217) {
      synchronized (this) {
          mDirtyFlags |= 0x8000L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the view model variable is accepted. Any other id returns false and changes nothing.
    if (622 == variableId) {
      setViewModel((CallActivityViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

}
