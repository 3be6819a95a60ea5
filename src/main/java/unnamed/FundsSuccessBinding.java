package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the fragment_funds_success binding (ArBenefitsBinding): the top-up success screen with
 * the new balance, the auto-recharge promo and the grid of funds services (one list for the
 * narrow and one for the wide layout).
 */
public abstract class FundsSuccessBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout promoBulletsLayout;
    @NonNull
    public final ImageView promoImage;
    @NonNull
    public final View promoDivider;
    @NonNull
    public final Barrier servicesBarrier;
    @NonNull
    public final TextView promoDescriptionText;
    @NonNull
    public final RecyclerView wideFundsList;
    @NonNull
    public final Guideline endGuideline10;
    @NonNull
    public final Guideline endGuideline20;
    @NonNull
    public final RecyclerView fundsList;
    @NonNull
    public final ImageView checkmark;
    @NonNull
    public final TextView doneButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final Guideline startGuideline10;
    @NonNull
    public final Guideline startGuideline20;

    @Bindable
    public FundsTopUpViewModel3 viewModel;
    @Bindable
    public String title;
    @Bindable
    public String message;
    @Bindable
    public HomeLandingFragment helper;
    @Bindable
    public TopUpSuccessFragment.EventHandler eventHandler;

    public FundsSuccessBinding(Object bindingComponent, View root, int localFieldCount,
                               LinearLayout promoBulletsLayout, ImageView promoImage, View promoDivider,
                               Barrier servicesBarrier, TextView promoDescriptionText, RecyclerView wideFundsList,
                               Guideline endGuideline10, Guideline endGuideline20, RecyclerView fundsList,
                               ImageView checkmark, TextView doneButton, TextView titleText, TextView balanceText,
                               Guideline startGuideline10, Guideline startGuideline20) {
        super(bindingComponent, root, localFieldCount);
        this.promoBulletsLayout = promoBulletsLayout;
        this.promoImage = promoImage;
        this.promoDivider = promoDivider;
        this.servicesBarrier = servicesBarrier;
        this.promoDescriptionText = promoDescriptionText;
        this.wideFundsList = wideFundsList;
        this.endGuideline10 = endGuideline10;
        this.endGuideline20 = endGuideline20;
        this.fundsList = fundsList;
        this.checkmark = checkmark;
        this.doneButton = doneButton;
        this.titleText = titleText;
        this.balanceText = balanceText;
        this.startGuideline10 = startGuideline10;
        this.startGuideline20 = startGuideline20;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setViewModel(@Nullable FundsTopUpViewModel3 viewModel);

    /** The message under the title (the top-up details). */
    public void setMessage(@Nullable String message) {
        this.message = message;
        requestRebind();
    }

    public void setHelper(@Nullable HomeLandingFragment helper) {
        this.helper = helper;
        requestRebind();
    }

    public void setEventHandler(@Nullable TopUpSuccessFragment.EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        requestRebind();
    }
}
