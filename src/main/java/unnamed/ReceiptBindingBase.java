package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragment_imtu_receipt binding (ReceiptBinding): the receipt of a mobile top-up,
 * bound to the IMTU flow's view model.
 */
public abstract class ReceiptBindingBase extends ViewDataBinding {

    @NonNull
    public final ContactAvatarContainerBinding contactAvatarContainer;
    @NonNull
    public final Barrier carrierBottomBarrier;
    @NonNull
    public final ImageView carrierLogo;
    @NonNull
    public final TextView carrierLabel;
    @NonNull
    public final LinearLayout callButton;
    @NonNull
    public final ImageView contactDetailCallIcn;
    @NonNull
    public final LinearLayout chatButton;
    @NonNull
    public final ImageView contactDetailChatIcn;
    @NonNull
    public final LinearLayout inviteButton;
    @NonNull
    public final ImageView contactDetailInviteIcn;
    @NonNull
    public final TextView countryLabel;
    @NonNull
    public final TextView currencyTitleLabel;
    @NonNull
    public final TextView localAmountValue;
    @NonNull
    public final View detailsBreak;
    @NonNull
    public final Guideline endGuideline05;
    @NonNull
    public final TextView headingAmount;
    @NonNull
    public final TextView headingDetails;
    @NonNull
    public final TextView localAmountLabel;
    @NonNull
    public final TextView priceValue;
    @NonNull
    public final TextView contactNameLabel;
    @NonNull
    public final TextView orderIdLabel;
    @NonNull
    public final NestedScrollView receiptContent;
    @NonNull
    public final ImageView receiptIcon;
    @NonNull
    public final TextView statusLabel;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final Guideline startGuideline05;
    @NonNull
    public final TextView statusDetailsLabel;
    @NonNull
    public final ToolbarBinding toolbar;

    @Bindable
    public FundsImtuFlowViewModel viewModel;

    public ReceiptBindingBase(Object bindingComponent, View root, int localFieldCount,
            ContactAvatarContainerBinding contactAvatarContainer, Barrier carrierBottomBarrier, ImageView carrierLogo, TextView carrierLabel, LinearLayout callButton, ImageView contactDetailCallIcn, LinearLayout chatButton, ImageView contactDetailChatIcn, LinearLayout inviteButton, ImageView contactDetailInviteIcn, TextView countryLabel, TextView currencyTitleLabel, TextView localAmountValue, View detailsBreak, Guideline endGuideline05, TextView headingAmount, TextView headingDetails, TextView localAmountLabel, TextView priceValue, TextView contactNameLabel, TextView orderIdLabel, NestedScrollView receiptContent, ImageView receiptIcon, TextView statusLabel, ImageView statusIcon, Guideline startGuideline05, TextView statusDetailsLabel, ToolbarBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.contactAvatarContainer = contactAvatarContainer;
        this.carrierBottomBarrier = carrierBottomBarrier;
        this.carrierLogo = carrierLogo;
        this.carrierLabel = carrierLabel;
        this.callButton = callButton;
        this.contactDetailCallIcn = contactDetailCallIcn;
        this.chatButton = chatButton;
        this.contactDetailChatIcn = contactDetailChatIcn;
        this.inviteButton = inviteButton;
        this.contactDetailInviteIcn = contactDetailInviteIcn;
        this.countryLabel = countryLabel;
        this.currencyTitleLabel = currencyTitleLabel;
        this.localAmountValue = localAmountValue;
        this.detailsBreak = detailsBreak;
        this.endGuideline05 = endGuideline05;
        this.headingAmount = headingAmount;
        this.headingDetails = headingDetails;
        this.localAmountLabel = localAmountLabel;
        this.priceValue = priceValue;
        this.contactNameLabel = contactNameLabel;
        this.orderIdLabel = orderIdLabel;
        this.receiptContent = receiptContent;
        this.receiptIcon = receiptIcon;
        this.statusLabel = statusLabel;
        this.statusIcon = statusIcon;
        this.startGuideline05 = startGuideline05;
        this.statusDetailsLabel = statusDetailsLabel;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable FundsImtuFlowViewModel viewModel);
}
