/*
 * Binds one CallingPlanItemModel, which carries a plan, its presenter, a label list with adapter
 * and an expanded flag, into a plan card. Bit 1 of mDirtyFlags marks the item replaced or changed
 * and bit 2 a full refresh; whenever either is set, executeBindings reads the plan's active,
 * disabled, auto-renew and expanded flags and turns them into button labels, texts and
 * visibilities. Click listeners go on only during a full refresh, and clicks reach
 * onPositionClick, which opens plan details or calls selectPlan on the presenter.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import java.util.ArrayList;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanItemBinding extends BaseCallingPlanBinding implements PositionClickListener.Callback2 {

    /**
     * Only the horizontal separator is mapped by ID, into slot 16 of the 17-entry array that
     * mapBindings fills.
     */
    @Nullable
    public static final SparseIntArray sViewIds;
    @Nullable
    public final View.OnClickListener manageClickListener;
    @Nullable
    public final View.OnClickListener moreInfoClickListener;
    @Nullable
    public final View.OnClickListener rootClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then leaves only bit 2, the
     * full-refresh bit.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final View separatorView;
    @NonNull
    public final ConstraintLayout rootLayout;

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.separator_horizontal, 16);
    }

    public CallingPlanItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 17, (ViewDataBinding.IncludedLayouts) null, sViewIds));
    }

    private CallingPlanItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        // Slot 0 is the card and slot 16 the separator passed to the base class, while slot 1 (the
        // root layout) and slot 15 (separatorView) are kept here.
        super(dataBindingComponent, view, 1, (CardView) mapBindings[0], (RecyclerView) mapBindings[3], (TextView) mapBindings[14], (ImageView) mapBindings[10], (TextView) mapBindings[13], (TextView) mapBindings[12], (ImageView) mapBindings[5], (TextView) mapBindings[8], (TextView) mapBindings[9], (TextView) mapBindings[6], (TextView) mapBindings[7], (TextView) mapBindings[2], (View) mapBindings[16], (View) mapBindings[11], (TextView) mapBindings[4]);
        this.cardView.setTag((Object) null);
        this.labelList.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) mapBindings[1];
        this.rootLayout.setTag((Object) null);
        this.separatorView = (View) mapBindings[15];
        this.separatorView.setTag((Object) null);
        this.disabledText.setTag((Object) null);
        this.activeIcon.setTag((Object) null);
        this.renewButton.setTag((Object) null);
        this.buyButton.setTag((Object) null);
        this.infoIcon.setTag((Object) null);
        this.autoRenewTitle.setTag((Object) null);
        this.autoRenewText.setTag((Object) null);
        this.descriptionText.setTag((Object) null);
        this.priceText.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.renewDivider.setTag((Object) null);
        this.expandedIndicator.setTag((Object) null);
        setRootTag(view);
        this.rootClickListener = new PositionClickListener(this, 1);
        this.moreInfoClickListener = new PositionClickListener(this, 2);
        this.manageClickListener = new PositionClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0, registered in setPlanItem, is the only source; field id 0 marks the item dirty
        // with bit 1 and any other id is reported as unhandled.
        if (i != 0) {
            return false;
        }
        CallingPlanItemModel callingPlanItemModel = (CallingPlanItemModel) obj;
        if (i2 == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        CallingPlanLabelAdapter callingPlanAdapter2 = null;
        String str;
        String str2;
        String str6;
        String str7;
        String str8;
        String str10;
        ArrayList<CallingPlanLabelAdapter.LabelData> arrayList;
        int i;
        int i1;
        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        boolean z6;
        // The mask is taken and cleared under the lock so changes that arrive while binding set
        // new bits for the next pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        CallingPlanItemModel planItemModel = this.planItem;

        // Bits 1 and 2 both lead here, so a full refresh recomputes every value even when the item
        // has not changed.
        if ((j & 3) != 0) {
            boolean z;
            boolean z2;
            boolean z3;
            boolean z4;
            boolean z5;
            if (planItemModel != null) {
                z4 = planItemModel.plan.isActive();
                CallingPlanPresenter callingPlanViewModel = planItemModel.viewModel;
                CallingPlan plan = planItemModel.plan;
                Objects.requireNonNull(callingPlanViewModel);
                String priceDisplayAmount;
                // The buy label is the free-plan text for a free plan, otherwise the one-time
                // purchase text formatted with the price amount; a blank or missing price, or a
                // null plan, formats with an empty string.
                if (plan != null) {
                    if (plan.isFree()) {
                        str2 = callingPlanViewModel.activity.getString(R.string.plans_free_plan_button_label);
                    } else {
                        if (!TextUtils.isEmpty(plan.getPriceDisplayAmount())) {
                            priceDisplayAmount = plan.getPriceDisplayAmount();
                        } else {
                            priceDisplayAmount = "";
                        }
                        str2 = callingPlanViewModel.activity.getString(R.string.calling_plan_buy_one_time_for, priceDisplayAmount);
                    }
                } else {
                    priceDisplayAmount = "";
                    str2 = callingPlanViewModel.activity.getString(R.string.calling_plan_buy_one_time_for, priceDisplayAmount);
                }
                arrayList = planItemModel.labels;
                callingPlanAdapter2 = planItemModel.adapter;
                z = planItemModel.plan.isDisable();
                str7 = planItemModel.plan.getTitle();
                // The renew button and its divider show only for an inactive, auto-renewable plan
                // whose auto-renew is off; the auto-renew title and text show only for an active,
                // auto-renewable plan whose auto-renew is on. An active auto-renewable plan with
                // auto-renew off shows neither.
                z2 = (planItemModel.plan.isActive() || !planItemModel.plan.isAutoRenewable()) ? false : !planItemModel.plan.isAutoRenewActive();
                z3 = (!planItemModel.plan.isActive() || !planItemModel.plan.isAutoRenewable()) ? false : planItemModel.plan.isAutoRenewActive();
                str = planItemModel.viewModel.getPlanStatusLabel(planItemModel.plan);
                str6 = planItemModel.viewModel.getSubscribeLabel(planItemModel.plan);
                z5 = planItemModel.expanded;
                str10 = planItemModel.plan.getShortDescription();
            } else {
                z4 = false;
                callingPlanAdapter2 = null;
                z = false;
                z2 = false;
                z3 = false;
                str = null;
                z5 = false;
                str7 = null;
                str2 = null;
                str6 = null;
                str10 = null;
                arrayList = null;
            }
            // The higher bits ORed into j here record which branch each flag took; the view writes
            // below test only bits 1 and 2.
            if (z4) {
                j |= 128;
                j = 8192 | j | 131072;
            } else {
                j |= 64;
                j |= 4096;
                j |= 65536;
            }
            if ((j & 3) != 0) {
                j = z ? j | 512 | 32768 : j | 256 | 16384;
            }
            if ((j & 3) != 0) {
                j |= z2 ? 32 : 16;
            }
            if ((j & 3) != 0) {
                j |= z3 ? 8 : 4;
            }
            if ((j & 3) != 0) {
                j |= z5 ? 2048 : 1024;
            }
            // An active plan shows the active icon and the status label in priceText and hides the
            // buy button; an inactive one does the opposite.
            i = z4 ? View.VISIBLE : View.GONE;
            i6 = z4 ? View.GONE : View.VISIBLE;
            // The info icon's content description switches between the manage-plan and more-info
            // strings on the same active flag.
            str8 = z4 ? this.infoIcon.getResources().getString(R.string.calling_plan_manage_plan_button)
                    : this.infoIcon.getResources().getString(R.string.calling_plan_more_info_button);
            // A disabled plan shows the separator and the disabled text and leaves both the renew
            // and buy buttons disabled.
            z6 = !z;
            i1 = z ? View.VISIBLE : View.GONE;
            i2 = z2 ? View.VISIBLE : View.GONE;
            i5 = z3 ? View.VISIBLE : View.GONE;
            // INVISIBLE rather than GONE keeps the indicator's space in the layout when the item
            // is collapsed.
            i3 = z5 ? View.VISIBLE : View.INVISIBLE;
            // Only an empty description is hidden, still keeping its space; a null description
            // counts as not empty and stays VISIBLE with no text.
            boolean z7 = str10 != null ? str10.isEmpty() : false;
            if ((j & 3) != 0) {
                j = z7 ? j | 524288 : j | 262144;
            }
            i4 = z7 ? View.INVISIBLE : View.VISIBLE;
        } else {
            arrayList = null;
            callingPlanAdapter2 = null;
            str = null;
            str2 = null;
            str6 = null;
            str7 = null;
            str8 = null;
            str10 = null;
            i5 = 0;
            z6 = false;
            i = 0;
            i4 = 0;
            i6 = 0;
            i2 = 0;
            i1 = 0;
            i3 = 0;
        }

        if ((j & 3) != 0) {
            this.labelList.setAdapter(callingPlanAdapter2);
            CallingPlanLabelAdapter.setLabels(this.labelList, arrayList);
            this.separatorView.setVisibility(i1);
            this.disabledText.setVisibility(i1);
            this.activeIcon.setVisibility(i);
            this.renewButton.setEnabled(z6);
            TextViewBindingAdapter.setText(this.renewButton, str6);
            this.renewButton.setVisibility(i2);
            this.buyButton.setEnabled(z6);
            TextViewBindingAdapter.setText(this.buyButton, str2);
            this.buyButton.setVisibility(i6);
            this.autoRenewTitle.setVisibility(i5);
            this.autoRenewText.setVisibility(i5);
            TextViewBindingAdapter.setText(this.descriptionText, str10);
            this.descriptionText.setVisibility(i4);
            TextViewBindingAdapter.setText(this.priceText, str);
            this.priceText.setVisibility(i);
            TextViewBindingAdapter.setText(this.titleText, str7);
            this.renewDivider.setVisibility(i2);
            this.expandedIndicator.setVisibility(i3);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.infoIcon.setContentDescription(str8);
            }
        }

        // Listeners are set only when bit 2 is set, as after invalidateAll: the root layout uses
        // position 1, the buy button position 2 and the renew button position 3.
        if ((j & 2) != 0) {
            this.rootLayout.setOnClickListener(this.rootClickListener);
            this.renewButton.setOnClickListener(this.manageClickListener);
            this.buyButton.setOnClickListener(this.moreInfoClickListener);
        }
    }

    /**
     * 622 is the only variable this binding accepts; any other id returns false.
     */
    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (622 == i) {
            setPlanItem((CallingPlanItemModel) obj);
            return true;
        }
        return false;
    }

    @Override
    public void setPlanItem(@Nullable CallingPlanItemModel callingPlanItemModel) {
        // Registering in slot 0 routes the item's field notifications to onFieldChange; bit 1 then
        // makes the next executeBindings recompute everything from the new item.
        updateRegistration(0, callingPlanItemModel);
        this.planItem = callingPlanItemModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /**
     * A click with no item set does nothing; the flag z only repeats that null check.
     */
    @Override
    public final void onPositionClick(int i, View view) {
        boolean z = true;
        if (i != 1) {
            if (i != 2) {
                // Position 3 (renew button) selects the plan with true and position 2 (buy button)
                // with false, both passing the fixed string CallingPlanList.
                if (i == 3) {
                    CallingPlanItemModel callingPlanItemModel = this.planItem;
                    if (callingPlanItemModel == null) {
                        z = false;
                    }
                    if (z) {
                        callingPlanItemModel.viewModel.selectPlan(callingPlanItemModel.plan.getPlanId(), true, "CallingPlanList");
                    }
                }
                return;
            }
            CallingPlanItemModel callingPlanItemModel2 = this.planItem;
            if (callingPlanItemModel2 == null) {
                z = false;
            }
            if (z) {
                callingPlanItemModel2.viewModel.selectPlan(callingPlanItemModel2.plan.getPlanId(), false, "CallingPlanList");
            }
        } else {
            // Position 1 (the whole card) opens the plan's details instead of selecting it.
            CallingPlanItemModel callingPlanItemModel3 = this.planItem;
            if (callingPlanItemModel3 == null) {
                z = false;
            }
            if (z) {
                callingPlanItemModel3.viewModel.openPlanDetails(callingPlanItemModel3.plan.getPlanId());
            }
        }
    }
}
