package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.app.payment.iap.Ignore;
import com.obnezo.calling.internal.CallException;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.UpdateState;
import java.util.Iterator;
import androidx.databinding.Bindable;

/**
 * Binding of the post-call recap screen (post_call_activity): the callee's avatar, name and number, and the redial, add-contact, favorite, ignore, feedback and top-up actions. CallRecapViewBinding binds a CallActivityViewModel and the MobileTopUpViewModel call state.
 */
public abstract class PostCallBinding extends ViewDataBinding {
    @NonNull public final FrameLayout callButton;
    @NonNull public final Barrier barrierBottom;
    @NonNull public final Barrier barrierTop;
    @NonNull public final LinearLayout bottomButtons;
    @NonNull public final ImageButton callLabelView;
    @NonNull public final TextView closeButton;
    @NonNull public final TextView callLabel;
    @NonNull public final TextView displayNumberView;
    @NonNull public final TextView detailView;
    @NonNull public final Guideline guidelineHorizontal13;
    @NonNull public final Guideline guidelineHorizontal23;
    @NonNull public final Guideline guidelineHorizontalHalf;
    @NonNull public final TextView addContactButton;
    @NonNull public final LinearLayout favoriteButton;
    @NonNull public final LinearLayout ignoreButton;
    @NonNull public final LinearLayout noOpView;
    @NonNull public final LinearLayout secondaryActionButton;
    @NonNull public final LinearLayout primaryActionButton;
    @NonNull public final LinearLayout redialButton;
    @NonNull public final LinearLayout recapActionButton;
    @NonNull public final LinearLayout feedbackButton;
    @NonNull public final ConstraintLayout view0;
    @NonNull public final LinearLayout topButtons;

    @Bindable
    protected MobileTopUpViewModel callState;

    @Bindable
    protected CallActivityViewModel viewModel;

    protected PostCallBinding(Object bindingComponent, View rootView, int localFieldCount,
            FrameLayout callButton, Barrier barrierBottom, Barrier barrierTop, LinearLayout bottomButtons, ImageButton callLabelView, TextView closeButton, TextView callLabel, TextView displayNumberView, TextView detailView, Guideline guidelineHorizontal13, Guideline guidelineHorizontal23, Guideline guidelineHorizontalHalf, TextView addContactButton, LinearLayout favoriteButton, LinearLayout ignoreButton, LinearLayout noOpView, LinearLayout secondaryActionButton, LinearLayout primaryActionButton, LinearLayout redialButton, LinearLayout recapActionButton, LinearLayout feedbackButton, ConstraintLayout view0, LinearLayout topButtons) {
        super(bindingComponent, rootView, localFieldCount);
        this.callButton = callButton;
        this.barrierBottom = barrierBottom;
        this.barrierTop = barrierTop;
        this.bottomButtons = bottomButtons;
        this.callLabelView = callLabelView;
        this.closeButton = closeButton;
        this.callLabel = callLabel;
        this.displayNumberView = displayNumberView;
        this.detailView = detailView;
        this.guidelineHorizontal13 = guidelineHorizontal13;
        this.guidelineHorizontal23 = guidelineHorizontal23;
        this.guidelineHorizontalHalf = guidelineHorizontalHalf;
        this.addContactButton = addContactButton;
        this.favoriteButton = favoriteButton;
        this.ignoreButton = ignoreButton;
        this.noOpView = noOpView;
        this.secondaryActionButton = secondaryActionButton;
        this.primaryActionButton = primaryActionButton;
        this.redialButton = redialButton;
        this.recapActionButton = recapActionButton;
        this.feedbackButton = feedbackButton;
        this.view0 = view0;
        this.topButtons = topButtons;
    }

    public abstract void setCallState(@Nullable MobileTopUpViewModel callState);

    public abstract void setViewModel(@Nullable CallActivityViewModel viewModel);
}
