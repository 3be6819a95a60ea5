/*
 * Binds a calling-plan result screen to three inputs: the active plan, an enabled flag that picks
 * between subscribe and purchase wording, and a presenter whose loading state and activity drive
 * the action views. Each setter records a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under a lock and updates only the views whose
 * inputs changed. The presenter is observed, so a change to its loading property also marks the
 * screen dirty without any setter call. Two click listeners lead back into onPositionClick, which
 * uses the presenter's activity to switch fragments or close the screen.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanSuccessBinding extends CallingPlanBinding implements PositionClickListener.Callback2 {

    /**
     * Maps the layout ids of views that have no binding expression to slots 13 to 19 of the
     * bindings array. This lets mapBindings place them next to the tagged views in slots 0 to 12.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.success_icon, 13);
        sViewsWithIds.put(com.hbb20.R.id.title, 14);
        sViewsWithIds.put(R.id.manage_numbers_link, 15);
        sViewsWithIds.put(R.id.details_label, 16);
        sViewsWithIds.put(R.id.plan_name_separator, 17);
        sViewsWithIds.put(R.id.plan_name_label, 18);
        sViewsWithIds.put(R.id.space, 19);
    }
    /**
     * Dirty bits are 0x1 presenter replaced, 0x2 plan, 0x4 enabled flag, 0x8 presenter loading
     * property and 0x10 full refresh. Starting at -1 marks everything dirty until the constructor
     * calls invalidateAll.
     */
    public long mDirtyFlags = -1l;
    // views
    @NonNull
    public final ProgressBar mboundView12;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Both listeners are built with source ids 1 and 2, matching the cases in onPositionClick, and
     * are attached only on a full refresh pass.
     */
    @Nullable
    public final View.OnClickListener mCallback2;

    public CallingPlanSuccessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the total slot count, one more than the highest index used in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    private CallingPlanSuccessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 reserves one observable slot, local field id 0, which setModel uses for the
        // presenter. Each cast must match the view type found at that slot index, or construction
        // fails with a ClassCastException.
        super(bindingComponent, root, 1,
            (TextView) bindings[10], (TextView) bindings[4], (View) bindings[3], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[16], (TextView) bindings[8], (View) bindings[7], (TextView) bindings[9], (TextView) bindings[15], (TextView) bindings[1], (TextView) bindings[18], (View) bindings[17], (TextView) bindings[6], (TextView) bindings[11], (View) bindings[19], (ImageView) bindings[13], (TextView) bindings[14]);
        // These views were located through their layout tags, and the tags are cleared once the
        // views are held in fields.
        this.planName.setTag(null);
        this.price.setTag(null);
        this.divider1.setTag(null);
        this.duration.setTag(null);
        this.units.setTag(null);
        this.renewal.setTag(null);
        this.divider2.setTag(null);
        this.expiry.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        this.mboundView12 = (ProgressBar) bindings[12];
        this.mboundView12.setTag(null);
        this.status.setTag(null);
        this.usage.setTag(null);
        this.limit.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        // Forces the first executeBindings pass to set every view and attach the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed. 0x10 is part of every mask tested in
                // executeBindings, so this bit alone makes every view update.
                mDirtyFlags = 0x10l;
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
        if (422 == variableId) {
            setCallingPlan((CallingPlanActive) variable);
        }
        else if (54 == variableId) {
            setEnabledFlag((Boolean) variable);
        }
        else if (622 == variableId) {
            setModel((CallingPlanPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabledFlag(boolean EnabledFlag) {
        this.enabledFlag = EnabledFlag;
        synchronized(this) {
            mDirtyFlags |= 0x4l;
        }
        // Notifies observers of this binding first, then schedules the rebind. The views
        // themselves change later, in executeBindings, not here.
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setCallingPlan(@Nullable CallingPlanActive CallingPlan) {
        this.callingPlan = CallingPlan;
        synchronized(this) {
            mDirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(422);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable CallingPlanPresenter Model) {
        // Registers this binding as a listener on the new presenter under local field id 0 and
        // drops the registration on the previous one. Presenter property changes then reach
        // onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot, so every other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((CallingPlanPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(CallingPlanPresenter Model, int fieldId) {
        // Field id 0 is the data binding signal for a change to the whole object and marks the
        // presenter as replaced, while 335 marks only the loading bit. Returning true tells the
        // base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        else if (fieldId == 335) {
                synchronized(this) {
                    mDirtyFlags |= 0x8l;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallingPlanActive callingPlan = this.callingPlan;
        boolean enabledFlag = this.enabledFlag;
        CallingPlanPresenter model = this.model;
        String callingPlanPriceDisplayAmount;
        String callingPlanExpirationDate;
        String callingPlanTitle;

        // Plan strings are read only when a bit that touches them is set, and a null plan yields
        // null text. The title is also reread when the enabled flag changes (0x16), because the
        // success message formats it. Example: after only setCallingPlan (0x2), price and expiry
        // pass 0x12 and the title passes 0x16.
        if ((dirtyFlags & 0x17l) != 0) {
                if ((dirtyFlags & 0x12l) != 0 && callingPlan != null) {
                    callingPlanPriceDisplayAmount = callingPlan.getPriceDisplayAmount();
                    callingPlanExpirationDate = callingPlan.getExpirationDate();
                }
                else {
                    callingPlanPriceDisplayAmount = null;
                    callingPlanExpirationDate = null;
                }
                if ((dirtyFlags & 0x16l) != 0 && callingPlan != null) {
                    callingPlanTitle = callingPlan.getTitle();
                }
                else {
                    callingPlanTitle = null;
                }
        }
        else {
            callingPlanPriceDisplayAmount = null;
            callingPlanExpirationDate = null;
            callingPlanTitle = null;
        }

        int progressVisibility = View.GONE;
        int actionVisibility = 0;
        String flowTitle;
        int detailsVisibility;
        String successMessage;
        // Example: enabledFlag true selects the subscribe flow title and hides the detail rows
        // (GONE). False selects the purchase title and shows them. The success message is the
        // matching template formatted with the plan title.
        if ((dirtyFlags & 0x16l) != 0) {
            if ((dirtyFlags & 0x14l) != 0) {
                if (enabledFlag) {
                        dirtyFlags |= 0x100l;
                        dirtyFlags |= 0x1000l;
                }
                else {
                        dirtyFlags |= 0x80l;
                        dirtyFlags |= 0x800l;
                }
            }
            if ((dirtyFlags & 0x16l) != 0) {
                if (enabledFlag) {
                        dirtyFlags |= 0x400l;
                }
                else {
                        dirtyFlags |= 0x200l;
                }
            }
            // flowTitle and detailsVisibility are applied only under 0x14, so the zero and null
            // fallbacks in the else branch never reach a view.
            if ((dirtyFlags & 0x14l) != 0) {
                flowTitle = enabledFlag
                        ? status.getResources().getString(R.string.calling_plan_subscribe_flow_title)
                        : status.getResources().getString(R.string.calling_plan_purchase_flow_title);
                detailsVisibility = enabledFlag ? View.GONE : View.VISIBLE;
            }
            else {
                detailsVisibility = 0;
                flowTitle = null;
            }
            Resources unitsResources;
            int successMessageId;
            if (enabledFlag) {
                unitsResources = units.getResources();
                successMessageId = R.string.calling_plan_subscribe_success_message;
            }
            else {
                unitsResources = units.getResources();
                successMessageId = R.string.calling_plan_purchase_success_message;
            }
            successMessage = String.format(unitsResources.getString(successMessageId), callingPlanTitle);
        }
        else {
            detailsVisibility = 0;
            successMessage = null;
            flowTitle = null;
        }

        String actionText;
        // Loading state comes from the presenter, and a null presenter counts as not loading.
        // Example: loading true sets both action views to GONE and the progress bar to VISIBLE.
        // Loading false leaves the progress bar at its GONE default and shows the actions.
        if ((dirtyFlags & 0x1bl) != 0) {
            if ((dirtyFlags & 0x19l) != 0) {
                boolean modelLoading;
                if (model != null) {
                    modelLoading = model.loading;
                }
                else {
                    modelLoading = false;
                }
                if ((dirtyFlags & 0x19l) != 0) {
                    if (modelLoading) {
                            dirtyFlags |= 0x40l;
                            dirtyFlags |= 0x4000l;
                    }
                    else {
                            dirtyFlags |= 0x20l;
                            dirtyFlags |= 0x2000l;
                    }
                }
                actionVisibility = modelLoading ? View.GONE : View.VISIBLE;
                if (modelLoading) {
                    progressVisibility = View.VISIBLE;
                }
            }
            else {
                progressVisibility = 0;
            }
            // The button text needs both the presenter, for its activity's strings, and the plan.
            // A plan with more than zero allowed destinations gets the add-number text, and any
            // other plan or a null plan gets the make-call text.
            if ((dirtyFlags & 0x13l) != 0 && model != null) {
                actionText = callingPlan != null && callingPlan.getNumberOfDestinationAllowed() > 0
                        ? model.activity.getString(R.string.funds_success_add_a_number_to_plan)
                        : model.activity.getString(R.string.funds_success_make_call_button);
            }
            else {
                actionText = null;
            }
        }
        else {
            actionVisibility = 0;
            progressVisibility = 0;
            actionText = null;
        }
        // batch finished
        if ((dirtyFlags & 0x10l) != 0) {
            this.planName.setOnClickListener(mCallback1);
            this.limit.setOnClickListener(mCallback2);
        }
        // Each block applies only the values computed under the same mask above, so views whose
        // inputs did not change are left untouched.
        if ((dirtyFlags & 0x13l) != 0) {
            TextViewBindingAdapter.setText(this.planName, actionText);
        }
        if ((dirtyFlags & 0x19l) != 0) {
            this.planName.setVisibility(actionVisibility);
            this.mboundView12.setVisibility(progressVisibility);
            this.limit.setVisibility(actionVisibility);
        }
        if ((dirtyFlags & 0x14l) != 0) {
            this.price.setVisibility(detailsVisibility);
            this.divider1.setVisibility(detailsVisibility);
            this.duration.setVisibility(detailsVisibility);
            this.renewal.setVisibility(detailsVisibility);
            this.divider2.setVisibility(detailsVisibility);
            this.expiry.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(this.status, flowTitle);
        }
        if ((dirtyFlags & 0x12l) != 0) {
            TextViewBindingAdapter.setText(this.duration, callingPlanPriceDisplayAmount);
            TextViewBindingAdapter.setText(this.expiry, callingPlanExpirationDate);
            TextViewBindingAdapter.setText(this.usage, callingPlanTitle);
        }
        if ((dirtyFlags & 0x16l) != 0) {
            TextViewBindingAdapter.setText(this.units, successMessage);
        }
    }

    @Override
    public final void onPositionClick(int sourceId , View callbackArg_0) {

        // Source 1 is the listener on the planName view, and source 2 is the one on the limit
        // view.
        switch(sourceId) {
            case 1: {
                CallingPlan CallingPlan = this.callingPlan;
                CallingPlanPresenter model = this.model;
                if (model != null) {
                    // plans that allow destinations open the add-number screen, others go back to the list
                    if (CallingPlan != null && CallingPlan.getNumberOfDestinationAllowed() > 0) {
                        // Flag 0 pops the entries above the one named "CallingPlanList" but keeps
                        // that entry, and nothing is popped if no entry has that name. The
                        // add-number fragment then replaces the content area, receiving the plan
                        // under "planExtra".
                        model.activity.getSupportFragmentManager().popBackStackImmediate("CallingPlanList", 0);
                        FragmentTransaction transaction = model.activity.getSupportFragmentManager().beginTransaction();
                        Fragment fragment = new CallingPlanAddNumberFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("planExtra", CallingPlan);
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.boss_home_content, fragment, PlanDetailFragment.TAG).commit();
                    }
                    else {
                        // Flag 1 (inclusive) also pops the named entry itself before the presenter
                        // shows the plan list.
                        model.activity.getSupportFragmentManager().popBackStackImmediate("CallingPlanList", 1);
                        model.showCallingPlans();
                    }
                }
                break;
            }
            case 2: {
                CallingPlanPresenter model = this.model;
                if (model != null) {
                    // With an empty back stack there is nothing to return to, so the activity is
                    // closed.
                    if (model.activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        model.activity.finish();
                    }
                    else {
                        model.activity.getSupportFragmentManager().popBackStackImmediate("CallingPlanList", 1);
                    }
                }
                break;
            }
        }
    }
}
