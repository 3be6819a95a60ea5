/*
 * Binds an AlertDialogViewModel to a dialog layout: its title, message, icon and three button
 * texts go into views, and button clicks go back to the view model's listeners. Change notices set
 * bits in mDirtyFlags through onChangeViewModel, setViewModel and invalidateAll. executeBindings
 * then snapshots and clears the bits, reads only the view-model values whose bits are set and
 * writes only the views those bits gate. Clicks arrive as onPositionClick with a position code
 * that picks the listener to run before the dialog is dismissed.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class PosNegButtonsBinding extends ItemRowBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final SparseIntArray sparseIntArray;

    /**
     * Position 2 listener, set on subtitle, which shows neutralText; a click runs neutralListener.
     */
    @Nullable
    public final View.OnClickListener cancelClickListener;
    /**
     * Position 1, set on description, which shows negativeText; a click runs negativeListener.
     */
    @Nullable
    public final View.OnClickListener confirmClickListener;
    /**
     * Position 3, set on primaryText, which shows positiveText; a click runs positiveListener.
     */
    @Nullable
    public final View.OnClickListener dismissClickListener;

    /**
     * Pending changes: 0x1 is a whole-model change, 0x2 to 0x1000 one property each, and 0x2000 a
     * full refresh. -1 keeps hasPendingBindings true until the constructor's invalidateAll
     * replaces it with 0x2000.
     */
    public long mDirtyFlags = -1L;

    static {
        // Views without expressions get fixed slots in the bindings array: button_margin at 10 and
        // the barrier at 11. mapBindings fills slot 0 with the root and slots 1 to 9 with the
        // bound views.
        sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.button_margin, 10);
        sparseIntArray.put(R.id.pos_neg_bottom_barrier, 11);
    }

    public PosNegButtonsBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 12 is the bindings array length, slots 0 to 11, which the private constructor indexes
        // directly.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sparseIntArray));
    }

    private PosNegButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in its parameter order: 3, 10, 1, 7, 5, 4, 11, 6, 8, 9, 2.
        // Slot 0, the root, is only tagged below.
        super(bindingComponent, root, 1, (TextView) bindings[3], (View) bindings[10], (ImageView) bindings[1], (TextView) bindings[7], (TextView) bindings[5], (View) bindings[4], (Barrier) bindings[11], (View) bindings[6], (View) bindings[8], (TextView) bindings[9], (TextView) bindings[2]);
        // Clears the tags mapBindings used to locate each view; the root instead receives this
        // binding through setRootTag.
        this.title.setTag(null);
        this.icon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.subtitle.setTag(null);
        this.description.setTag(null);
        this.topSeparator.setTag(null);
        this.footer.setTag(null);
        this.badge.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // Each listener gets this binding, which implements the callback, and its fixed position
        // code; they are created once and reused by every pass.
        cancelClickListener = new PositionClickListener(this, 2);
        confirmClickListener = new PositionClickListener(this, 1);
        dismissClickListener = new PositionClickListener(this, 3);
        // Sets 0x2000 and schedules the first pass, which binds every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives while this pass runs sets
        // fresh bits and is bound on the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mVm is read once here; a model set mid-pass raises 0x1 in setViewModel and is bound on
        // the next pass.
        AlertDialogViewModel viewModel = mVm;
        // Each local reaches a view only under the mask that computed it or a narrower one, so a
        // skipped block's default is not applied.
        int viewModelIconResInt0 = 0;
        boolean androidTextUtilsIsEmptyViewModelNeutralTextBoolean = false;
        int showNeutralTextViewVISIBLEViewVISIBLE = 0;
        String viewModelPositiveTextStr = null;
        int showPositiveTextViewVISIBLEViewGONE = 0;
        boolean androidTextUtilsIsEmptyViewModelPositiveTextBoolean = false;
        String viewModelMessageStr = null;
        int showTitleViewGONEViewVISIBLE = 0;
        String viewModelNegativeTextStr = null;
        String viewModelNeutralTextStr = null;
        int showFooterViewVISIBLEViewGONE = 0;
        int showIconImageViewGONEViewVISIBLE = 0;
        boolean androidTextUtilsIsEmptyViewModelTitleBoolean = false;
        boolean androidTextUtilsIsEmptyViewModelMessageBoolean = false;
        boolean androidTextUtilsIsEmptyViewModelNegativeTextBoolean1 = false;
        boolean viewModelIconResIntNotZero = false;
        int showMessageViewVISIBLEViewGONE = 0;
        int showNegativeTextViewVISIBLEViewGONE = 0;
        String viewModelTitleStr = null;
        int showBadgeViewVISIBLEViewGONE = 0;
        boolean isConfirmOrNeutralContinueButtonShow = false;
        boolean isConfirmOrNeutralContinueButtonShow1 = false;

        // 0x3fff covers bits 0x1 to 0x2000, so any pending change enters the read phase.
        if ((dirtyFlags & 0x3fffL) != 0) {
                // 0x2601 joins bits 0x200 and 0x400 with 0x1 and 0x2000. Neutral emptiness feeds
                // subtitle visibility and, together with positive emptiness, the footer and badge;
                // a null view model counts as empty text.
                if ((dirtyFlags & 0x2601L) != 0) {
                    // read viewModel != null ? !TextUtils.isEmpty(viewModel.neutralText) : false
                    androidTextUtilsIsEmptyViewModelNeutralTextBoolean = (viewModel != null) ?
                            TextUtils.isEmpty(viewModel.neutralText) ^ true
                                    : false;
                    // One of 0x8000 and 0x100000 is added here whenever this block runs, and the
                    // 0x108000 check below depends on it.
                    if ((dirtyFlags & 0x2601L) != 0) {
                        if(androidTextUtilsIsEmptyViewModelNeutralTextBoolean) {
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x100000L;
                        }
                    }
                    if ((dirtyFlags & 0x2201L) != 0) {
                        if(androidTextUtilsIsEmptyViewModelNeutralTextBoolean) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                        // Empty or null neutral text gives GONE and anything else VISIBLE; for
                        // example, neutralText "" with 0x200 pending gives GONE. If this block ran
                        // for 0x400 alone, 0x2201 is clear and the result is VISIBLE, but subtitle
                        // visibility is then not written.
                        showNeutralTextViewVISIBLEViewVISIBLE = (((dirtyFlags & 0x2201L) != 0 && !androidTextUtilsIsEmptyViewModelNeutralTextBoolean) ? (View.GONE) : (View.VISIBLE));
                }
                // Bit 0x10, field id 589: a non-empty title shows secondaryText, and an empty
                // title or null model hides it.
                if ((dirtyFlags & 0x2011L) != 0) {
                    // read viewModel != null ? !TextUtils.isEmpty(viewModel.title) : false
                    androidTextUtilsIsEmptyViewModelTitleBoolean = (viewModel != null) ?
                            TextUtils.isEmpty(viewModel.title) ^ true
                                    : false;
                    if ((dirtyFlags & 0x2011L) != 0) {
                        if(androidTextUtilsIsEmptyViewModelTitleBoolean) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }
                        // read androidTextUtilsIsEmptyViewModelTitleBoolean ? View.VISIBLE : View.GONE
                        showTitleViewGONEViewVISIBLE = ((androidTextUtilsIsEmptyViewModelTitleBoolean) ? (View.VISIBLE) : (View.GONE));
                }
                // Bit 0x40, field id 74: message emptiness sets the visibility of the view named
                // title, which displays message.
                if ((dirtyFlags & 0x2041L) != 0) {
                    // read viewModel != null ? !TextUtils.isEmpty(viewModel.message) : false
                    androidTextUtilsIsEmptyViewModelMessageBoolean = (viewModel != null) ?
                            TextUtils.isEmpty(viewModel.message) ^ true
                                    : false;
                    if ((dirtyFlags & 0x2041L) != 0) {
                        if(androidTextUtilsIsEmptyViewModelMessageBoolean) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
                        // read androidTextUtilsIsEmptyViewModelMessageBoolean ? View.VISIBLE : View.GONE
                        showMessageViewVISIBLEViewGONE = ((androidTextUtilsIsEmptyViewModelMessageBoolean) ? (View.VISIBLE) : (View.GONE));
                }
                // Bit 0x800, field id 367: raw neutral text for subtitle, which stays null with a
                // null model.
                if ((dirtyFlags & 0x2801L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.neutralText
                            viewModelNeutralTextStr = viewModel.neutralText;
                        }
                }
                // Bit 0x100, field id 369: raw negative text for description.
                if ((dirtyFlags & 0x2101L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.negativeText
                            viewModelNegativeTextStr = viewModel.negativeText;
                        }
                }
                // Bit 0x80, field id 370: negative emptiness hides or shows description and
                // topSeparator together.
                if ((dirtyFlags & 0x2081L) != 0) {
                    // read viewModel != null ? !TextUtils.isEmpty(viewModel.negativeText) : false
                    androidTextUtilsIsEmptyViewModelNegativeTextBoolean1 = (viewModel != null) ?
                            TextUtils.isEmpty(viewModel.negativeText) ^ true
                                    : false;
                    if ((dirtyFlags & 0x2081L) != 0) {
                        if(androidTextUtilsIsEmptyViewModelNegativeTextBoolean1) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }
                    }
                        // read androidTextUtilsIsEmptyViewModelNegativeTextBoolean1 ? View.VISIBLE : View.GONE
                        showNegativeTextViewVISIBLEViewGONE = ((androidTextUtilsIsEmptyViewModelNegativeTextBoolean1) ? (View.VISIBLE) : (View.GONE));
                }
                // Bit 0x2, field id 289: iconRes 0 counts as no icon and gives GONE, and any other
                // value gives VISIBLE.
                if ((dirtyFlags & 0x2003L) != 0) {
                    // read viewModel != null ? viewModel.iconRes != 0 : false
                    viewModelIconResIntNotZero = (viewModel != null) ?
                            viewModel.iconRes != 0
                                    : false;
                    if ((dirtyFlags & 0x2003L) != 0) {
                        if(viewModelIconResIntNotZero) {
                                dirtyFlags |= 0x200000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000000L;
                        }
                    }
                        // read viewModelIconResIntNotZero ? View.VISIBLE : View.GONE
                        showIconImageViewGONEViewVISIBLE = ((viewModelIconResIntNotZero) ? (View.VISIBLE) : (View.GONE));
                }
                // Bit 0x20, field id 72: message text for the view named title.
                if ((dirtyFlags & 0x2021L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.message
                            viewModelMessageStr = viewModel.message;
                        }
                }
                // Bit 0x8, field id 586: title text for secondaryText.
                if ((dirtyFlags & 0x2009L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitleStr = viewModel.title;
                        }
                }
                // Bit 0x400, field id 426: positive emptiness for primaryText. This block is
                // skipped when only 0x200 is pending, though footer and badge still need the
                // value.
                if ((dirtyFlags & 0x2401L) != 0) {
                    // read viewModel != null ? !TextUtils.isEmpty(viewModel.positiveText) : false
                    androidTextUtilsIsEmptyViewModelPositiveTextBoolean = (viewModel != null) ?
                            TextUtils.isEmpty(viewModel.positiveText) ^ true
                                    : false;
                    if ((dirtyFlags & 0x2401L) != 0) {
                        if(androidTextUtilsIsEmptyViewModelPositiveTextBoolean) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }
                    }
                        // read androidTextUtilsIsEmptyViewModelPositiveTextBoolean ? View.VISIBLE : View.GONE
                        showPositiveTextViewVISIBLEViewGONE = ((androidTextUtilsIsEmptyViewModelPositiveTextBoolean) ? (View.VISIBLE) : (View.GONE));
                }
                // Bit 0x1000, field id 425: raw positive text for primaryText.
                if ((dirtyFlags & 0x3001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.positiveText
                            viewModelPositiveTextStr = viewModel.positiveText;
                        }
                }
                // Bit 0x4, field id 288: iconRes goes to bindSrc as read, 0 included, and the icon
                // visibility block hides the view for 0.
                if ((dirtyFlags & 0x2005L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.iconRes
                            viewModelIconResInt0 = viewModel.iconRes;
                        }
                }
        }
        // Runs whenever the neutral block ran, since that block set 0x8000 or 0x100000. It
        // recomputes positive emptiness so footer and badge use the current positive text even
        // when the 0x2401 block was skipped, as when only 0x200 is pending. A null model leaves it
        // false.
        if ((dirtyFlags & 0x108000L) != 0) {
                if (viewModel != null) {
                    // read !TextUtils.isEmpty(viewModel.positiveText)
                    androidTextUtilsIsEmptyViewModelPositiveTextBoolean = !TextUtils.isEmpty(viewModel.positiveText);
                }
                if ((dirtyFlags & 0x2401L) != 0) {
                    if(androidTextUtilsIsEmptyViewModelPositiveTextBoolean) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
        }
        // The footer shows when at least one of the neutral and positive texts is
        // non-empty; the divider (badge) shows only when both are. Example: empty
        // neutral text and positive "OK" give footer VISIBLE, divider GONE.
        if ((dirtyFlags & 0x2601L) != 0) {
                    // both neutral and positive buttons are shown
                    isConfirmOrNeutralContinueButtonShow = ((androidTextUtilsIsEmptyViewModelNeutralTextBoolean) ?
                                androidTextUtilsIsEmptyViewModelPositiveTextBoolean : false);
                    // at least one of the neutral and positive buttons is shown
                    isConfirmOrNeutralContinueButtonShow1 = ((androidTextUtilsIsEmptyViewModelNeutralTextBoolean) ?
                                true :
                                androidTextUtilsIsEmptyViewModelPositiveTextBoolean);
                if ((dirtyFlags & 0x2601L) != 0) {
                    if(isConfirmOrNeutralContinueButtonShow) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                if ((dirtyFlags & 0x2601L) != 0) {
                    if(isConfirmOrNeutralContinueButtonShow1) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                    // read isConfirmOrNeutralContinueButtonShow1 ? View.VISIBLE : View.GONE
                    showFooterViewVISIBLEViewGONE = ((isConfirmOrNeutralContinueButtonShow1) ? (View.VISIBLE) : (View.GONE));
                    // read isConfirmOrNeutralContinueButtonShow ? View.VISIBLE : View.GONE
                    showBadgeViewVISIBLEViewGONE = ((isConfirmOrNeutralContinueButtonShow) ? (View.VISIBLE) : (View.GONE));
        }
        // Content per view: title shows message, secondaryText title, subtitle neutral text,
        // description negative text and primaryText positive text.
        if ((dirtyFlags & 0x2021L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelMessageStr);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            // Text and visibility of one view hang on separate bits, so field id 72 alone rebinds
            // only the text and 74 alone only the visibility.
            this.title.setVisibility(showMessageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2003L) != 0) {
            this.icon.setVisibility(showIconImageViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x2005L) != 0) {
            BindingAdapters.bindSrc(this.icon, viewModelIconResInt0);
        }
        // The listeners depend on no view-model property, so they are attached only on a full
        // refresh. They read mVm at click time.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.subtitle.setOnClickListener(cancelClickListener);
            this.description.setOnClickListener(confirmClickListener);
            this.primaryText.setOnClickListener(dismissClickListener);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, viewModelNeutralTextStr);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            this.subtitle.setVisibility(showNeutralTextViewVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            TextViewBindingAdapter.setText(this.description, viewModelNegativeTextStr);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            this.description.setVisibility(showNegativeTextViewVISIBLEViewGONE);
            // topSeparator follows the negative text's visibility and has no property of its own.
            this.topSeparator.setVisibility(showNegativeTextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2601L) != 0) {
            this.footer.setVisibility(showFooterViewVISIBLEViewGONE);
            this.badge.setVisibility(showBadgeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.primaryText, viewModelPositiveTextStr);
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            this.primaryText.setVisibility(showPositiveTextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            TextViewBindingAdapter.setText(this.secondaryText, viewModelTitleStr);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            this.secondaryText.setVisibility(showTitleViewGONEViewVISIBLE);
        }
    }

    @Override
    public final void onPositionClick(int position, View viewAppliedForClick) {
        // Each case runs the view model's matching listener if set, then dismisses
        // viewModel.dialog if set, so the dialog closes even without a listener. A null view model
        // or an unknown position does nothing.
        AlertDialogViewModel viewModel = mVm;
        boolean viewModelJavaLangObjectNull = false;

        switch(position) {
            case 2: {
                View.OnClickListener viewModelNeutralListener = null;
                AlertDialog viewModelDialog = null;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelNeutralListener = viewModel.neutralListener;

                    viewModelJavaLangObjectNull = (viewModelNeutralListener) != (null);
                    if (viewModelJavaLangObjectNull) {
                            viewModelNeutralListener.onClick(viewAppliedForClick);
                    }

                    viewModelDialog = viewModel.dialog;
                    viewModelJavaLangObjectNull = (viewModelDialog) != (null);
                    if (viewModelJavaLangObjectNull) {
                            viewModelDialog.dismiss();
                    }
                }
                break;
            }
            case 3: {
                View.OnClickListener viewModelPositiveListener = null;
                AlertDialog viewModelDialog = null;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelPositiveListener = viewModel.positiveListener;

                    viewModelJavaLangObjectNull = (viewModelPositiveListener) != (null);
                    if (viewModelJavaLangObjectNull) {
                            viewModelPositiveListener.onClick(viewAppliedForClick);
                    }

                    viewModelDialog = viewModel.dialog;
                    viewModelJavaLangObjectNull = (viewModelDialog) != (null);
                    if (viewModelJavaLangObjectNull) {
                            viewModelDialog.dismiss();
                    }
                }
                break;
            }
            case 1: {
                View.OnClickListener viewModelNegativeListener = null;
                AlertDialog viewModelDialog = null;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelNegativeListener = viewModel.negativeListener;

                    viewModelJavaLangObjectNull = (viewModelNegativeListener) != (null);
                    if (viewModelJavaLangObjectNull) {
                            viewModelNegativeListener.onClick(viewAppliedForClick);
                    }

                    viewModelDialog = viewModel.dialog;
                    viewModelJavaLangObjectNull = (viewModelDialog) != (null);
                    if (viewModelJavaLangObjectNull) {
                            viewModelDialog.dismiss();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value, including the initial -1, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x2000 is in every mask that gates a view write, so
                // replacing other pending bits loses nothing.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model registered in setViewModel, is observed; any other id
        // returns false.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModel((AlertDialogViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Each known property id sets one bit and returns true so a rebind follows, while unknown ids
     * set nothing and return false. Id 0 sets 0x1, which appears in every mask that gates a view
     * write except the listener block.
     */
    private boolean onChangeViewModel(AlertDialogViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 289) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 288) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 586) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 589) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 370) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 369) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 368) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 426) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 367) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 425) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 622 is the only variable id accepted, and it is the same id that setViewModel notifies.
        if (622 == variableId) {
            setViewModel((AlertDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AlertDialogViewModel ViewModel) {
        // Slot 0 registration routes this model's property changes to onFieldChange with
        // localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mVm = ViewModel;
        synchronized(this) {
            // 0x1 rebinds every text and visibility but not the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }
}
