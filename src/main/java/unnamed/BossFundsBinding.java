/*
 * Data-binding class that keeps a funds confirmation screen in step with an observable
 * FundsBossCardViewModel and with an included toolbar and promo layout. Observable changes arrive
 * through onFieldChange, which ORs one bit per property into mDirtyFlags. A later executeBindings
 * pass snapshots and clears those bits and updates only the views whose masks match. Confirm and
 * promo clicks go through two PositionClickListener instances back into onPositionClick, which
 * picks its branch by source id. mDirtyFlags is shared between threads and is only touched under
 * synchronized(this).
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class BossFundsBinding extends BossFundsBindingBase implements PositionClickListener.Callback2 {
        
        @Nullable
        public static final ViewDataBinding.IncludedLayouts sIncludes;
        @Nullable
        public static final SparseIntArray sViewsWithIds;
        @Nullable
        public final View.OnClickListener mCallback2;
        @Nullable
        public final View.OnClickListener mCallback3;
            
        static {
        // Nine binding slots: slot 0 (the root LinearLayout) includes the toolbar at slot 6, and
        // slot 1 (the ConstraintLayout) includes the promo layout at slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_boss_no_shadow"},
            new int[] {6},
            new int[] { R.layout.toolbar_boss_no_shadow});
        sIncludes.setIncludes(1, 
            new String[] {"layout_boss_promo"},
            new int[] {7},
            new int[] { R.layout.layout_boss_promo});
            // Slot 8 is located by its view id, not by a binding tag, and is handed to the base
            // class as the third TextView.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.boss_card_confirm_subheading, 8);
        }

        /**
         * Dirty bits: 0x1 promo include changed, 0x2 toolbar include changed, 0x4 view model
         * replaced, 0x8 field 540, 0x10 field 75, 0x20 field 178, 0x40 field 476, 0x80 field 335,
         * 0x100 full rebind; -1 marks everything dirty before the first pass.
         */
        public long mDirtyFlags = -1L;
        
        @NonNull
        public final TextView titleView;
        @NonNull
        public final ProgressBar progressBar;
        
        public BossFundsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) 
        {
            // mapBindings walks root once and fills a 9-element array by slot index; the private
            // constructor then casts each slot to a fixed view type, so the layout and these
            // indexes must stay in sync.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
        }

        private BossFundsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
        {
            // 3 is the number of local observable slots: 0 promo include, 1 toolbar include and 2
            // view model, which is the routing in onFieldChange.
            super(bindingComponent, root, 3
            , (TextView)bindings[2]
            , (TextView)bindings[4]
            , (TextView)bindings[8]
            , (TextFieldBindingBase) bindings[7]
            , (ToolbarBinding) bindings[6]
            );
            // Once each view is captured, the tag used to find it during mapping is reset to null.
            this.amountView.setTag(null);
            this.confirmButton.setTag(null);
            setContainedBinding(promoBinding);
            ( (LinearLayout) bindings[0])
            .setTag(null);
            ((ConstraintLayout)bindings[1])
            .setTag(null);
            this.titleView = (TextView)bindings[3] ;
            this.titleView.setTag(null);
            this.progressBar = (ProgressBar)bindings[5] ;
            this.progressBar.setTag(null);
            setContainedBinding(toolbarBinding);
            setRootTag(root);
            // Source id 2 marks a confirm click and 1 a promo click; onPositionClick switches on
            // these ids.
            mCallback2 = new PositionClickListener(this, 2);
            mCallback3 = new PositionClickListener(this, 1);
            // Runs after both listeners exist, because the 0x100 pass it schedules attaches
            // mCallback2 and mCallback3.
            invalidateAll();
        }
        
        @Override
        public void invalidateAll() {
            synchronized(this) {
                    // Assigns rather than ORs, because 0x100 is part of every mask in
                    // executeBindings, so this bit alone refreshes every view and also sets the
                    // listeners and the toolbar title.
                    mDirtyFlags = 0x100L;
            }
            // The included bindings keep their own flags, so each one is invalidated separately.
            toolbarBinding.invalidateAll();
            promoBinding.invalidateAll();
            requestRebind();
        }
        
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                // This binding's own bits are checked first; the includes are asked only when none
                // of its own bits are pending.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            if (toolbarBinding.hasPendingBindings()) {
                return true;
            }
            if (promoBinding.hasPendingBindings()) {
                return true;
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
                // 622 is the view model's variable id; any other id returns false, so the caller
                // knows this layout has no such variable.
                if (622 == variableId) {
                    
                            setViewModel((FundsBossCardViewModel) variable);
                }
                else {
                    variableSet = false;
                }
                    return variableSet;
        }

        @Override
        public void setViewModel(@Nullable FundsBossCardViewModel ViewModel) {
            // Slot 2 moves the property listener from the old model to the new one, so later
            // property changes reach onChangeViewModel.
            updateRegistration(2, ViewModel);
            this.viewModel = ViewModel;
            synchronized(this) {
                // 0x4 is in every view-model mask, so replacing the model refreshes every
                // model-driven view.
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(622);
            super.requestRebind();
        }

        @Override
        public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
            super.setLifecycleOwner(lifecycleOwner);
            toolbarBinding.setLifecycleOwner(lifecycleOwner);
            promoBinding.setLifecycleOwner(lifecycleOwner);
        }

        @Override
        public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // localFieldId is the slot used at registration; an unknown slot returns false,
            // meaning no rebind is needed.
            switch (localFieldId) {
                case 0 :
                    return onChangePromoBinding((TextFieldBindingBase) object, fieldId);
                case 1 :
                    return onChangeToolbarBinding((ToolbarBinding) object, fieldId);
                case 2 :
                    return onChangeViewModel((FundsBossCardViewModel) object, fieldId);
            }
            return false;
        }
        private boolean onChangePromoBinding(TextFieldBindingBase PromoBinding, int fieldId) {
            // Only fieldId 0, a change to the whole object, is tracked for the include; any other
            // field returns false.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        }
        private boolean onChangeToolbarBinding(ToolbarBinding ToolbarBinding, int fieldId) {
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            return false;
        }
        private boolean onChangeViewModel(FundsBossCardViewModel ViewModel, int fieldId) {
            // Each tracked property sets its own bit so that executeBindings rereads only that
            // value: 540 showNavigation, 75 displayAmount, 178 currency code, 476 threshold label
            // and 335 loading, with 0 marking the whole model.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            else if (fieldId == 540) {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            else if (fieldId == 75) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            else if (fieldId == 178) {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            else if (fieldId == 476) {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            else if (fieldId == 335) {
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
            synchronized(this) {
                // Flags are copied and cleared under the lock, so a change that lands while views
                // are updating sets fresh bits and schedules another pass instead of being lost.
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            // These defaults stand when viewModel is null: no text, the confirm button visible,
            // the progress bar invisible and the title GONE.
            boolean viewModelLoading = false;
            String viewModelDisplayAmount = null;
            String viewModelTitle = null;
            boolean viewModelShowNavigation = false;
            String viewModelThresholdLabel = null;
            BaseActivity viewModelActivity = null;
            int viewModelTitleViewVISIBLEViewGONE = 0;
            int viewModelLoadingConfirmButtonINVISIBLEViewVISIBLE = 0;
            int viewModelLoadingProgressBarVISIBLEViewINVISIBLE = 0;

            FundsBossCardViewModel viewModel = this.viewModel;
            // 0x1fc is every view-model bit plus 0x100, so a pass triggered only by the include
            // bits 0x1 or 0x2 skips all reads.
            if ((dirtyFlags & 0x1fcL) != 0) {
                // Each mask is 0x100, 0x4 and one property bit. For example, a field 75 change
                // sets 0x10, which hits 0x114 but misses every other mask, so only displayAmount
                // is reread and only amountView is written.
                if ((dirtyFlags & 0x114L) != 0) {
                    if (viewModel != null) {
                        viewModelDisplayAmount = viewModel.displayAmount;
                    }
                }
                if ((dirtyFlags & 0x184L) != 0) {
                    if (viewModel != null) {
                        viewModelLoading = viewModel.isLoading();
                    }
                    if ((dirtyFlags & 0x184L) != 0) {
                        if (viewModelLoading) {
                            dirtyFlags |= 0x400L | 0x4000L;
                        } else {
                            dirtyFlags |= 0x200L | 0x2000L;
                        }
                    }
                    // Loading swaps the two views: the button turns INVISIBLE, keeping its space,
                    // while the progress bar shows, and the reverse happens when loading ends.
                    viewModelLoadingConfirmButtonINVISIBLEViewVISIBLE = viewModelLoading ? View.INVISIBLE : View.VISIBLE;
                    viewModelLoadingProgressBarVISIBLEViewINVISIBLE = viewModelLoading ? View.VISIBLE : View.INVISIBLE;
                }
                if ((dirtyFlags & 0x10cL) != 0) {
                    if (viewModel != null) {
                        viewModelShowNavigation = viewModel.showNavigation;
                    }
                }
                if ((dirtyFlags & 0x104L) != 0) {
                    if (viewModel != null) {
                        viewModelActivity = viewModel.activity;
                    }
                }
                if ((dirtyFlags & 0x124L) != 0) {
                    if (viewModel != null) {
                        viewModelTitle = viewModel.getCurrencyCode();
                    }
                    if ((dirtyFlags & 0x124L) != 0) {
                        // The currency code (shown only for "$" balances); without one the view is GONE.
                        dirtyFlags |= viewModelTitle == null
                            ?  0x1000L
                            :  0x800L;
                    }
                    viewModelTitleViewVISIBLEViewGONE = viewModelTitle == null ? View.GONE : View.VISIBLE;
                }
                if ((dirtyFlags & 0x144L) != 0) {
                    if (viewModel != null) {
                        viewModelThresholdLabel = viewModel.thresholdLabel;
                    }
                }
            }

        // Write phase: each block reuses the mask of its matching read above, so it writes only
        // values computed in this pass.
        if ((dirtyFlags & 0x114L) != 0) {
            TextViewBindingAdapter.setText(this.amountView, viewModelDisplayAmount);
        }
        // These values don't come from the model, so they are set only on a full rebind.
        if ((dirtyFlags & 0x100L) != 0) {
            this.confirmButton.setOnClickListener(mCallback2);
            promoBinding.setClickHandler(mCallback3);
            toolbarBinding.setTitle(getRoot().getResources().getString(R.string.funds_boss_title));
        }
        if ((dirtyFlags & 0x144L) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, viewModelThresholdLabel);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.confirmButton.setVisibility(viewModelLoadingConfirmButtonINVISIBLEViewVISIBLE);
            this.progressBar.setVisibility(viewModelLoadingProgressBarVISIBLEViewINVISIBLE);
        }
        // The promo include gets the whole model and the toolbar gets only the activity; both are
        // pushed only on model replacement or a full rebind, not on single property changes.
        if ((dirtyFlags & 0x104L) != 0) {
            promoBinding.setViewModel(viewModel);
            toolbarBinding.setViewModel(viewModelActivity);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            this.titleView.setVisibility(viewModelTitleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            toolbarBinding.setShowNavigation(viewModelShowNavigation);
        }
        // The includes run their own pending bindings after this binding has pushed new values
        // into them, so they see the updated model, activity and flags in the same pass.
        executeBindingsOn(toolbarBinding);
        executeBindingsOn(promoBinding);
    }

    // callback impls
    @Override
    public final void onPositionClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        FundsBossCardViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Confirm click: without a promo code (the promo field writes phoneNumber) the voucher
        // top-up runs at once. With a code the code is validated first (a valid one starts the
        // top-up) and field 335 is fired, which sets 0x80 and refreshes the button and progress
        // bar visibility.
        switch(sourceId) {
            case 2: {
                // With a null model, either click does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    AmountUtils.hideKeyboard(viewModel.activity);
                    if (TextUtils.isEmpty(viewModel.phoneNumber)) {
                        viewModel.submitVoucherTopUp();
                    } else {
                        viewModel.validateVoucherPromo(false);
                        viewModel.notifyPropertyChanged(335);
                    }
                }
                break;
            }
            // The promo click validates the code only when one exists and no transaction id is
            // set, so it is skipped once a transaction id is present.
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull
                        && !TextUtils.isEmpty(viewModel.phoneNumber)
                        && viewModel.transactionId == null) {
                    viewModel.validateVoucherPromo(true);
                }
                break;
            }
        }
    }
}
