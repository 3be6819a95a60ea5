/*
 * Binds a calling-plan detail screen to three variables (plan, subscribed flag, presenter) and to
 * an included plan-info binding. Each setter records a dirty bit and requests a rebind.
 * executeBindings later takes and clears those bits, recomputes only the values whose bits are
 * set, and pushes them into the views and the included binding. Presenter property changes arrive
 * through onFieldChange and set finer bits. Seven click listeners share one callback that branches
 * on a position number to call the presenter.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanDetailBinding2 extends BaseCallingPlanDetailBinding implements PositionClickListener.Callback2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits: 1 included binding, 2 presenter, 4 plan, 8 subscribed, 16/32/64
     * individual presenter properties, 128 full rebind. It is read and written only inside
     * synchronized(this). It starts with all bits set, and the constructor's invalidateAll then
     * replaces it with 128.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    public final View.OnClickListener purchasePlanClickListener;
    @Nullable
    public final View.OnClickListener activatePlanClickListener;
    @Nullable
    public final View.OnClickListener removePlanClickListener;
    @Nullable
    public final View.OnClickListener backClickListener;
    @Nullable
    public final View.OnClickListener subscribeClickListener;
    @Nullable
    public final View.OnClickListener renewPlanClickListener;
    @Nullable
    public final View.OnClickListener changePlanClickListener;

    static {
        // Seventeen binding slots; slot 0 is the root layout, and it includes the plan-info layout
        // at slot 11.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(17);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"purchase_calling_plan_info"}, new int[]{11}, new int[]{R.layout.purchase_calling_plan_info});
        // Maps views that have ids but no bindings to slots 12 to 16; the private constructor
        // casts exactly these slots.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.cc_top_separator, 12);
        sparseIntArray.put(R.id.barrier_cc_top, 13);
        sparseIntArray.put(R.id.barrier_cc_bottom, 14);
        sparseIntArray.put(R.id.cc_bottom_separator, 15);
        sparseIntArray.put(R.id.space, 16);
    }

    public CallingPlanDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 17-element array by slot number, so slot numbers here, in the static
        // block and in the casts below must all agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private CallingPlanDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: 0 is the included binding and 1 is the
        // presenter, matching onFieldChange.
        super(bindingComponent, root, 2, (ImageView) bindings[1], (Barrier) bindings[14], (Barrier) bindings[13], (View) bindings[15], (TextView) bindings[5], (TextView) bindings[6], (ImageView) bindings[4], (ImageView) bindings[7], (View) bindings[12], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[9], (CallingPlanBinding2) bindings[11], (View) bindings[16], (TextView) bindings[8]);
        // Clears the tags that mapBindings used to locate each view.
        this.backButton.setTag((Object) null);
        this.removePlanView.setTag((Object) null);
        this.renewPlanView.setTag((Object) null);
        this.changePlanView.setTag((Object) null);
        this.activatePlanView.setTag((Object) null);
        this.purchasePlanView.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        ProgressBar progressBar2 = (ProgressBar) bindings[10];
        this.progressBar = progressBar2;
        progressBar2.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.subscribePlanView.setTag((Object) null);
        // Registers the included binding so its changes reach onFieldChange as local field 0.
        setContainedBinding(this.callingPlanInfo);
        this.subscribedBadge.setTag((Object) null);
        setRootTag(root);
        // Positions: 1 back, 2 purchase, 3 change, 4 remove, 5 renew, 6 activate, 7 subscribe;
        // each click lands in onPositionClick.
        this.purchasePlanClickListener = new PositionClickListener(this, 2);
        this.activatePlanClickListener = new PositionClickListener(this, 6);
        this.removePlanClickListener = new PositionClickListener(this, 4);
        this.backClickListener = new PositionClickListener(this, 1);
        this.subscribeClickListener = new PositionClickListener(this, 7);
        this.renewPlanClickListener = new PositionClickListener(this, 5);
        this.changePlanClickListener = new PositionClickListener(this, 3);
        // Marks a full rebind so the first executeBindings pass fills every view and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        // The field is written before the dirty bit, so a pass that sees bit 8 also sees the new
        // value; view work happens later in executeBindings.
        this.subscribed = subscribed;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void setCallingPlan(@Nullable CallingPlan callingPlan) {
        this.callingPlan = callingPlan;
        synchronized (this) {
            // Bit 4 only feeds the included plan-info binding (mask 132).
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(422);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CallingPlanPresenter viewModel) {
        // Observes the new presenter as local field 1, so its property notifications come back
        // through onFieldChange.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        // Returning true makes the framework schedule a rebind; false ignores the change.
        // Presenter field 0 (the whole object) sets bit 2, which every presenter-dependent value
        // checks; ids 173, 248 and 335 each refresh one group.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            CallingPlanPresenter changedViewModel = (CallingPlanPresenter) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            } else if (fieldId == 173) {
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            } else if (fieldId == 248) {
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            } else if (fieldId != 335) {
                return false;
            } else {
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            }
        } else {
            CallingPlanBinding2 binding = (CallingPlanBinding2) object;
            if (fieldId != 0) {
                result = false;
            } else {
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    result = true;
                }
            }
            return result;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.callingPlanInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Unknown ids return false so the caller can try elsewhere. For id 54, a null value fails
        // when unboxed to boolean.
        if (422 == variableId) {
            setCallingPlan((CallingPlan) object);
        } else if (54 == variableId) {
            setSubscribed((Boolean) object);
        } else if (622 != variableId) {
            return false;
        } else {
            setViewModel((CallingPlanPresenter) object);
        }
        return true;
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // Fields are read at click time, so a click uses whatever plan and presenter are set then.
        // Positions 2 to 6 open the card screen only when both presenter and plan are set.
        if (position == 1) {
            CallingPlanPresenter viewModel = this.viewModel;
            if (viewModel != null) {
                viewModel.activity.getSupportFragmentManager().popBackStackImmediate();
            }
        } else if (position == 2) {
            boolean subscribed = this.subscribed;
            CallingPlan callingPlan = this.callingPlan;
            CallingPlanPresenter viewModel = this.viewModel;
            if (viewModel != null && callingPlan != null) {
                viewModel.openAddCreditCard(callingPlan.getPlanId(), subscribed);
            }
        } else if (position != 3) {
            if (position == 4) {
                boolean subscribed = this.subscribed;
                CallingPlan callingPlan = this.callingPlan;
                CallingPlanPresenter viewModel = this.viewModel;
                if (viewModel != null && callingPlan != null) {
                    viewModel.openAddCreditCard(callingPlan.getPlanId(), subscribed);
                }
            } else if (position == 5) {
                boolean subscribed = this.subscribed;
                CallingPlan callingPlan = this.callingPlan;
                CallingPlanPresenter viewModel = this.viewModel;
                if (viewModel != null && callingPlan != null) {
                    viewModel.openAddCreditCard(callingPlan.getPlanId(), subscribed);
                }
            } else if (position == 6) {
                boolean subscribed = this.subscribed;
                CallingPlan callingPlan = this.callingPlan;
                CallingPlanPresenter viewModel = this.viewModel;
                if (viewModel != null && callingPlan != null) {
                    viewModel.openAddCreditCard(callingPlan.getPlanId(), subscribed);
                }
            } else if (position == 7) {
                boolean subscribed = this.subscribed;
                CallingPlan callingPlan = this.callingPlan;
                CallingPlanPresenter viewModel = this.viewModel;
                // Unlike the other positions, this one only needs a presenter and passes the plan
                // even when it is null.
                if (viewModel != null) {
                    viewModel.purchasePlan(callingPlan, subscribed);
                }
            }
        } else {
            boolean subscribed = this.subscribed;
            CallingPlan callingPlan = this.callingPlan;
            CallingPlanPresenter viewModel = this.viewModel;
            if (viewModel != null && callingPlan != null) {
                viewModel.openAddCreditCard(callingPlan.getPlanId(), subscribed);
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits under the lock; a change arriving mid-pass sets fresh bits and
        // triggers another pass. Example: setSubscribed(true) alone gives 8. Then 8 & 136 is
        // non-zero, so the title, button text and badge update, while 8 & 242 and 8 & 128 are
        // zero, so nothing else changes.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CallingPlan callingPlan = this.callingPlan;
        boolean subscribed = this.subscribed;
        CallingPlanPresenter viewModel = this.viewModel;
        int progressBarViewVisibility = 0;
        String titleValue;
        String purchaseButtonTitle;
        int subscribedBadgeVisibility;
        // 136 is 128 | 8: full rebind or a subscribed change.
        if ((dirtyFlags & 136) != 0) {
            if (subscribed) {
                dirtyFlags |= 2048 | 8192 | 32768;
            } else {
                dirtyFlags |= 1024 | 4096 | 16384;
            }
            titleValue = this.titleText.getResources().getString(subscribed ? R.string.calling_plan_subscribe_flow_title : R.string.calling_plan_purchase_flow_title);
            purchaseButtonTitle = this.subscribePlanView.getResources().getString(subscribed ? R.string.subscribe_button_title : R.string.purchase_button_title);
            subscribedBadgeVisibility = subscribed ? View.VISIBLE : View.GONE;
        } else {
            subscribedBadgeVisibility = 0;
            titleValue = null;
            purchaseButtonTitle = null;
        }
        int purchaseButtonViewVisibility;
        String renewPlanValue;
        String removePlanValue;
        // 242 covers a full rebind, the presenter bit and all three presenter property bits; if
        // none is set, the three values stay unset and the checks below skip them.
        if ((dirtyFlags & 242) != 0) {
            // 194 is 128 | 64 | 2. With a null presenter, loading stays false, so the progress bar
            // is hidden and the button shown.
            if ((dirtyFlags & 194) != 0) {
                boolean loading = false;
                if (viewModel != null) {
                    loading = viewModel.loading;
                }
                if (loading) {
                    dirtyFlags |= 512 | 131072;
                } else {
                    dirtyFlags |= 256 | 65536;
                }
                // While loading, the progress bar replaces the purchase button
                purchaseButtonViewVisibility = loading ? View.GONE : View.VISIBLE;
                progressBarViewVisibility = loading ? View.VISIBLE : View.GONE;
            } else {
                progressBarViewVisibility = 0;
                purchaseButtonViewVisibility = 0;
            }
            // 162 is 128 | 32 | 2. The expiry label is shown when the presenter has a card, and an
            // empty string otherwise.
            if ((dirtyFlags & 162) != 0 && viewModel != null) {
                renewPlanValue = viewModel.hasCreditCard()
                        ? viewModel.activity.getString(R.string.funds_add_credit_card_exp_label, viewModel.initTopUp.getCreditCard().getFormattedExpiry())
                        : "";
            } else {
                renewPlanValue = null;
            }
            // 146 is 128 | 16 | 2. It holds the card ending, or an empty string when there is no
            // card.
            if ((dirtyFlags & 146) != 0 && viewModel != null) {
                removePlanValue = viewModel.hasCreditCard() ? viewModel.initTopUp.getCreditCard().getCreditCardEnding() : "";
            } else {
                removePlanValue = null;
            }
        } else {
            purchaseButtonViewVisibility = 0;
            renewPlanValue = null;
            removePlanValue = null;
        }
        // The listeners are final, so they are set only on a full rebind.
        if ((dirtyFlags & 128) != 0) {
            this.backButton.setOnClickListener(this.backClickListener);
            this.removePlanView.setOnClickListener(this.removePlanClickListener);
            this.renewPlanView.setOnClickListener(this.renewPlanClickListener);
            this.changePlanView.setOnClickListener(this.changePlanClickListener);
            this.activatePlanView.setOnClickListener(this.activatePlanClickListener);
            this.purchasePlanView.setOnClickListener(this.purchasePlanClickListener);
            this.subscribePlanView.setOnClickListener(this.subscribeClickListener);
        }
        if ((dirtyFlags & 146) != 0) {
            TextViewBindingAdapter.setText(this.removePlanView, removePlanValue);
        }
        if ((dirtyFlags & 162) != 0) {
            TextViewBindingAdapter.setText(this.renewPlanView, renewPlanValue);
        }
        if ((dirtyFlags & 194) != 0) {
            this.progressBar.setVisibility(progressBarViewVisibility);
            // The subscribe view's visibility follows loading here, while its text follows
            // subscribed further down.
            this.subscribePlanView.setVisibility(purchaseButtonViewVisibility);
        }
        if ((dirtyFlags & 136) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
            TextViewBindingAdapter.setText(this.subscribePlanView, purchaseButtonTitle);
            this.subscribedBadge.setVisibility(subscribedBadgeVisibility);
        }
        // 132 is 128 | 4; 130 below is 128 | 2. Each pushes its variable into the included binding
        // only when it changed.
        if ((dirtyFlags & 132) != 0) {
            this.callingPlanInfo.setCallingPlan(callingPlan);
        }
        if ((dirtyFlags & 130) != 0) {
            this.callingPlanInfo.setViewState(viewModel);
        }
        // Runs the included binding's own pending work every pass, after its variables have been
        // set above.
        executeBindingsOn(this.callingPlanInfo);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any finer bits, since 128 already passes every
            // mask; the included binding is invalidated too.
            this.mDirtyFlags = 128;
        }
        this.callingPlanInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs it.
        if (this.callingPlanInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
