package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import java.util.List;
import java.util.Objects;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the post-call screen shown when the balance ran out (post_call_no_money_activity): the callee, the message, the top-up tiers and the fund-card, auto-recharge and end-call buttons. PostCallBinding2 binds it.
 */
public abstract class PostCallBindingBase extends ViewDataBinding {
    @NonNull public final FrameLayout avatarContainer;
    @NonNull public final android.widget.TextView phoneNumberText;
    @NonNull public final android.widget.TextView titlePrefixText;
    @NonNull public final android.widget.TextView messageText;
    @NonNull public final android.widget.TextView autoRechargeButton;
    @NonNull public final android.widget.TextView promoBodyText;
    @NonNull public final android.widget.TextView promoTitleText;
    @NonNull public final android.widget.TextView titleSuffixText;
    @NonNull public final android.widget.TextView fundCardButton;
    @NonNull public final android.widget.TextView endCallButton;
    @NonNull public final android.widget.TextView postCallNameText;
    @NonNull public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    @NonNull public final androidx.constraintlayout.widget.Guideline guidelineStart;
    @NonNull public final android.widget.ImageView icErrorId;
    @NonNull public final android.widget.TextView displayNameText;
    @NonNull public final androidx.recyclerview.widget.RecyclerView tierList;

    @Bindable
    protected MobileTopUpViewModel mPostCallState;

    @Bindable
    protected CallActivityViewModel mCallViewModel;

    protected PostCallBindingBase(Object bindingComponent, View rootView, int localFieldCount,
            FrameLayout avatarContainer, android.widget.TextView phoneNumberText, android.widget.TextView titlePrefixText, android.widget.TextView messageText, android.widget.TextView autoRechargeButton, android.widget.TextView promoBodyText, android.widget.TextView promoTitleText, android.widget.TextView titleSuffixText, android.widget.TextView fundCardButton, android.widget.TextView endCallButton, android.widget.TextView postCallNameText, androidx.constraintlayout.widget.Guideline guidelineEnd, androidx.constraintlayout.widget.Guideline guidelineStart, android.widget.ImageView icErrorId, android.widget.TextView displayNameText, androidx.recyclerview.widget.RecyclerView tierList) {
        super(bindingComponent, rootView, localFieldCount);
        this.avatarContainer = avatarContainer;
        this.phoneNumberText = phoneNumberText;
        this.titlePrefixText = titlePrefixText;
        this.messageText = messageText;
        this.autoRechargeButton = autoRechargeButton;
        this.promoBodyText = promoBodyText;
        this.promoTitleText = promoTitleText;
        this.titleSuffixText = titleSuffixText;
        this.fundCardButton = fundCardButton;
        this.endCallButton = endCallButton;
        this.postCallNameText = postCallNameText;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.icErrorId = icErrorId;
        this.displayNameText = displayNameText;
        this.tierList = tierList;
    }

    public abstract void setPostCallState(@Nullable MobileTopUpViewModel postCallState);

    public abstract void setCallViewModel(@Nullable CallActivityViewModel callViewModel);
}
