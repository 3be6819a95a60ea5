package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;

import pl.droidsonroids.gif.GifImageView;

/**
 * Base of the fragment_imtu_order binding (FragmentImtuOrderBinding): the mobile top-up order
 * screen, bound to the IMTU order view model.
 */
public abstract class ImtuOrderBindingBase extends ViewDataBinding {

    @NonNull
    public final ContactAvatarContainerBinding contactAvatar;
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final TextView paymentTitle;
    @NonNull
    public final View carrierBottomDivider;
    @NonNull
    public final View carrierIconTopDivider;
    @NonNull
    public final View loadingOverlay;
    @NonNull
    public final TextView recipientCountry;
    @NonNull
    public final TextView noProductsMessage;
    @NonNull
    public final CardView firstOrderCard;
    @NonNull
    public final RecyclerView productsList;
    @NonNull
    public final View productDetailsDivider;
    @NonNull
    public final FundsOptionsCcBinding fundsOptionsCc;
    @NonNull
    public final TextView recipientName;
    @NonNull
    public final NestedScrollView orderScrollView;
    @NonNull
    public final TextView recipientNumber;
    @NonNull
    public final TextView productDescription;
    @NonNull
    public final TextView productDetailsToggle;
    @NonNull
    public final View productDetailsToggleDivider;
    @NonNull
    public final RecyclerView productInfoList;
    @NonNull
    public final GifImageView initialLoadingImage;
    @NonNull
    public final TextView initialLoadingAction;
    @NonNull
    public final TextView initialLoadingMessage;
    @NonNull
    public final TextView carrierListTitle;
    @NonNull
    public final ImageView changeCarrierButton;
    @NonNull
    public final ConstraintLayout carrierContainer;
    @NonNull
    public final ImageView carrierIcon;
    @NonNull
    public final TextView carrierName;
    @NonNull
    public final ToolbarBinding toolbar;
    @NonNull
    public final Barrier userDetailsBottomBarrier;
    @NonNull
    public final RecyclerView carrierList;

    @Bindable
    public IMTUOrderViewModel mViewModel;

    public ImtuOrderBindingBase(Object bindingComponent, View root, int localFieldCount,
            ContactAvatarContainerBinding contactAvatar, TextView actionButton, TextView paymentTitle, View carrierBottomDivider, View carrierIconTopDivider, View loadingOverlay, TextView recipientCountry, TextView noProductsMessage, CardView firstOrderCard, RecyclerView productsList, View productDetailsDivider, FundsOptionsCcBinding fundsOptionsCc, TextView recipientName, NestedScrollView orderScrollView, TextView recipientNumber, TextView productDescription, TextView productDetailsToggle, View productDetailsToggleDivider, RecyclerView productInfoList, GifImageView initialLoadingImage, TextView initialLoadingAction, TextView initialLoadingMessage, TextView carrierListTitle, ImageView changeCarrierButton, ConstraintLayout carrierContainer, ImageView carrierIcon, TextView carrierName, ToolbarBinding toolbar, Barrier userDetailsBottomBarrier, RecyclerView carrierList) {
        super(bindingComponent, root, localFieldCount);
        this.contactAvatar = contactAvatar;
        this.actionButton = actionButton;
        this.paymentTitle = paymentTitle;
        this.carrierBottomDivider = carrierBottomDivider;
        this.carrierIconTopDivider = carrierIconTopDivider;
        this.loadingOverlay = loadingOverlay;
        this.recipientCountry = recipientCountry;
        this.noProductsMessage = noProductsMessage;
        this.firstOrderCard = firstOrderCard;
        this.productsList = productsList;
        this.productDetailsDivider = productDetailsDivider;
        this.fundsOptionsCc = fundsOptionsCc;
        this.recipientName = recipientName;
        this.orderScrollView = orderScrollView;
        this.recipientNumber = recipientNumber;
        this.productDescription = productDescription;
        this.productDetailsToggle = productDetailsToggle;
        this.productDetailsToggleDivider = productDetailsToggleDivider;
        this.productInfoList = productInfoList;
        this.initialLoadingImage = initialLoadingImage;
        this.initialLoadingAction = initialLoadingAction;
        this.initialLoadingMessage = initialLoadingMessage;
        this.carrierListTitle = carrierListTitle;
        this.changeCarrierButton = changeCarrierButton;
        this.carrierContainer = carrierContainer;
        this.carrierIcon = carrierIcon;
        this.carrierName = carrierName;
        this.toolbar = toolbar;
        this.userDetailsBottomBarrier = userDetailsBottomBarrier;
        this.carrierList = carrierList;
    }

    public abstract void setViewModel(@Nullable IMTUOrderViewModel viewModel);
}
