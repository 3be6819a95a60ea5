package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the calling_plan_item binding: one plan card of the calling-plan list
 * (CallingPlanItemModel, variable 622). The views come in the order CallingPlanItemBinding passes them.
 */
public abstract class BaseCallingPlanBinding extends ViewDataBinding {

    @NonNull public final CardView cardView;
    @NonNull public final RecyclerView labelList;
    @NonNull public final TextView disabledText;
    @NonNull public final ImageView activeIcon;
    @NonNull public final TextView renewButton;
    @NonNull public final TextView buyButton;
    @NonNull public final ImageView infoIcon;
    @NonNull public final TextView autoRenewTitle;
    @NonNull public final TextView autoRenewText;
    @NonNull public final TextView descriptionText;
    @NonNull public final TextView priceText;
    @NonNull public final TextView titleText;
    @NonNull public final View separatorHorizontal;
    @NonNull public final View renewDivider;
    @NonNull public final TextView expandedIndicator;

    @Bindable
    public CallingPlanItemModel planItem;

    public BaseCallingPlanBinding(Object bindingComponent, View root, int localFieldCount,
            CardView cardView, RecyclerView labelList, TextView disabledText, ImageView activeIcon, TextView renewButton, TextView buyButton, ImageView infoIcon, TextView autoRenewTitle, TextView autoRenewText, TextView descriptionText, TextView priceText, TextView titleText, View separatorHorizontal, View renewDivider, TextView expandedIndicator) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.labelList = labelList;
        this.disabledText = disabledText;
        this.activeIcon = activeIcon;
        this.renewButton = renewButton;
        this.buyButton = buyButton;
        this.infoIcon = infoIcon;
        this.autoRenewTitle = autoRenewTitle;
        this.autoRenewText = autoRenewText;
        this.descriptionText = descriptionText;
        this.priceText = priceText;
        this.titleText = titleText;
        this.separatorHorizontal = separatorHorizontal;
        this.renewDivider = renewDivider;
        this.expandedIndicator = expandedIndicator;
    }

    public abstract void setPlanItem(@Nullable CallingPlanItemModel planItem);
}
