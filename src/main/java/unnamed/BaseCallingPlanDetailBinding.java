package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

/**
 * Base of the fragment_purchase_calling_plan binding: the plan chosen for purchase, whether it
 * renews automatically (subscribed), and the calling plans model that buys it. The views come in
 * the order CallingPlanDetailBinding2 passes them; callingPlanInfo is the included plan summary.
 */
public abstract class BaseCallingPlanDetailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final Barrier barrierCcBottom;
    @NonNull
    public final Barrier barrierCcTop;
    @NonNull
    public final View ccBottomSeparator;
    @NonNull
    public final TextView removePlanView;
    @NonNull
    public final TextView renewPlanView;
    @NonNull
    public final ImageView changePlanView;
    @NonNull
    public final ImageView activatePlanView;
    @NonNull
    public final View ccTopSeparator;
    @NonNull
    public final TextView purchasePlanView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subscribePlanView;
    @NonNull
    public final CallingPlanBinding2 callingPlanInfo;
    @NonNull
    public final View space;
    @NonNull
    public final TextView subscribedBadge;

    @Bindable
    public CallingPlan callingPlan;
    @Bindable
    public boolean subscribed;
    @Bindable
    public CallingPlanPresenter viewModel;

    public BaseCallingPlanDetailBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView backButton, Barrier barrierCcBottom, Barrier barrierCcTop, View ccBottomSeparator, TextView removePlanView, TextView renewPlanView, ImageView changePlanView, ImageView activatePlanView, View ccTopSeparator, TextView purchasePlanView, TextView titleText, TextView subscribePlanView, CallingPlanBinding2 callingPlanInfo, View space, TextView subscribedBadge) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.barrierCcBottom = barrierCcBottom;
        this.barrierCcTop = barrierCcTop;
        this.ccBottomSeparator = ccBottomSeparator;
        this.removePlanView = removePlanView;
        this.renewPlanView = renewPlanView;
        this.changePlanView = changePlanView;
        this.activatePlanView = activatePlanView;
        this.ccTopSeparator = ccTopSeparator;
        this.purchasePlanView = purchasePlanView;
        this.titleText = titleText;
        this.subscribePlanView = subscribePlanView;
        this.callingPlanInfo = callingPlanInfo;
        this.space = space;
        this.subscribedBadge = subscribedBadge;
    }

    public abstract void setCallingPlan(@Nullable CallingPlan callingPlan);

    public abstract void setSubscribed(boolean subscribed);

    public abstract void setViewModel(@Nullable CallingPlanPresenter viewModel);
}
