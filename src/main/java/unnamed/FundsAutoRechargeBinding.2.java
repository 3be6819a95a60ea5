package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.funds.home.FundsHomeAdapter;
import com.obnezo.app.payment.common.response.InitTopUp;

import net.synovo.um.android.bossrevapp.R;

public class FundsAutoRechargeBinding extends SlotListBinding
        implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_IDS;
    @Nullable
    public final View.OnClickListener mCallback2;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x20.
     */
    public long mDirtyFlags = -1L;

    static {
        // Twelve bound views; the root is index 0 and the toolbar layout is included at index 6.
        INCLUDES = new ViewDataBinding.IncludedLayouts(12);
        INCLUDES.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{6},
                new int[]{R.layout.toolbar_boss_no_shadow});

        // Views looked up only by id, at indices 7 to 11.
        VIEW_IDS = new SparseIntArray();

        VIEW_IDS.put(R.id.content_container, 7);
        VIEW_IDS.put(R.id.start_guideline_15, 8);
        VIEW_IDS.put(R.id.end_guideline_15, 9);
        VIEW_IDS.put(R.id.start_guideline_20, 10);
        VIEW_IDS.put(R.id.end_guideline_20, 11);
    }

    public FundsAutoRechargeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
    }

    private FundsAutoRechargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: 0 for the toolbar, 1 for vm, matching
        // onFieldChange.
        super(bindingComponent, root, 2,
                (ImageView) bindings[1],
                (TextView) bindings[5],
                (NestedScrollView) bindings[7],
                (TextView) bindings[2],
                (Guideline) bindings[9],
                (Guideline) bindings[11],
                (RecyclerView) bindings[3],
                (ProgressBar) bindings[4],
                (Guideline) bindings[8],
                (Guideline) bindings[10],
                (ToolbarBinding) bindings[6]);
        // Clears the layout tags used to locate these views.
        this.image.setTag(null);
        this.doneButton.setTag(null);
        this.subtitle.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.list.setTag(null);
        this.progress.setTag(null);
        setContainedBinding(this.toolbarContainer);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending bindings in the included toolbar also count.
        if (toolbarContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 marks a full refresh, including the one-time bindings.
            mDirtyFlags = 0x20L;
        }
        toolbarContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarContainer((ToolbarBinding) object, fieldId);
            case 1:
                return onChangeVm((FundsHomeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarContainer(ToolbarBinding toolbarContainer, int fieldId) {
        // Field id 0 means the whole object changed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits: 0x2 whole vm, 0x4 field 335, 0x8 field 195, 0x10 field 520; each feeds only the
     * bindings whose masks include it.
     */
    private boolean onChangeVm(FundsHomeViewModel vm, int fieldId) {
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
        } else if (fieldId == 195) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 520) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are swapped out under the lock, so changes during binding set bits for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        FundsHomeViewModel vm = mVm;
        String successMessage = null;
        int imageVisibility = 0;
        int progressVisibility = 0;
        FundsHomeAdapter vmModel = null;
        BaseActivity activity = null;
        boolean loading = false;

        // 0x3e covers every bit except the toolbar's 0x1.
        if ((dirtyFlags & 0x3eL) != 0) {

            // 0x26: vm replaced, field 335, or a full refresh.
            if ((dirtyFlags & 0x26L) != 0) {

                if (vm != null) {
                    loading = vm.isLoading();
                }
                if ((dirtyFlags & 0x26L) != 0) {
                    if (loading) {
                        // The bits 0x40 to 0x200 record the branch taken and are not read later in
                        // this method.
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }

                // The image stays invisible but keeps its space while loading; the progress bar is
                // gone when idle.
                imageVisibility = loading ? View.INVISIBLE : View.VISIBLE;
                progressVisibility = loading ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x22L) != 0) {
                if (vm != null) {
                    activity = vm.activity;
                }
            }

            if ((dirtyFlags & 0x32L) != 0) {
                if (vm != null) {
                    vmModel = vm.fundsHomeModel;
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (vm != null) {
                    InitTopUp initTopUp = vm.initTopUp;
                    // No initTopUp gives an empty subtitle; a full card and recharge configuration
                    // gives the detailed message; a partial one is logged and gets the generic
                    // message.
                    if (initTopUp == null) {
                        successMessage = "";
                    } else if (initTopUp.getCreditCard() != null && initTopUp.getAutoRecharge() != null
                            && initTopUp.getAutoRechargeThreshold() != null) {
                        String cardNameAndLastDigits = initTopUp.getCreditCardNameAndFourLastDigits();
                        String rechargeAmount = initTopUp.getAutoRecharge().getDisplayAmountThreshold();
                        String thresholdAmount = initTopUp.getAutoRechargeThreshold().getDisplayAmountThreshold();
                        // vm.activity must be set whenever initTopUp is non-null.
                        successMessage = vm.activity.getString(R.string.auto_recharge_success_info,
                                cardNameAndLastDigits, rechargeAmount, thresholdAmount);
                    } else {
                        AppLog.e("invalid config");
                        successMessage = vm.activity.getString(R.string.funds_success_auto_recharge_message);
                    }
                }
            }
        }
        if ((dirtyFlags & 0x26L) != 0) {
            this.image.setVisibility(imageVisibility);
            this.progress.setVisibility(progressVisibility);
        }
        // 0x20 is set only by invalidateAll, so the click listener, back button and title are
        // applied once per full refresh.
        if ((dirtyFlags & 0x20L) != 0) {
            this.doneButton.setOnClickListener(mCallback2);
            this.toolbarContainer.setBackEnabled(true);
            this.toolbarContainer.setTitle(this.getRoot().getResources().getString(R.string.funds_auto_recharge_title));
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, successMessage);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.list.setAdapter(vmModel);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.toolbarContainer.setViewModel(activity);
        }
        // The toolbar's own bindings run after its variables are set above.
        ViewDataBinding.executeBindingsOn(toolbarContainer);
    }

    // Closes the screen by popping the back stack of the view model's activity
    @Override
    public final void onPositionClick(int position, View view) {
        FundsHomeViewModel vm = mVm;
        // With no vm the click is ignored.
        boolean vmNotNull = (vm) != (null);
        if (vmNotNull) {
            BaseActivity activity = vm.activity;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 622 is vm; every other id is rejected.
        if (622 == variableId) {
            setVm((FundsHomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable FundsHomeViewModel vm) {
        // Slot 1 matches case 1 in onFieldChange; the previous vm's registration is replaced.
        updateRegistration(1, vm);
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }
}
