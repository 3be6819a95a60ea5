package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of AutoRechargeBindingImpl (layout_funds_auto_recharge_on_cc_topup, included by the top-up confirm screen): icon, auto-recharge switch, status and info texts.
 * Written from its Impl (left/right_guideline, auto_recharge_icon_bottom_margin).
 */
public abstract class AutoRechargeBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final View iconBottomMargin;
    @NonNull
    public final TextView infoButton;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final SwitchCompat autoRechargeSwitch;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final Guideline rightGuideline;
    @Bindable
    protected FundsTopUpViewModel viewModel;

    protected AutoRechargeBinding2(Object bindingComponent, View root, int localFieldCount, ImageView icon, View iconBottomMargin, TextView infoButton, TextView infoText, SwitchCompat autoRechargeSwitch, TextView statusText, Guideline leftGuideline, Guideline rightGuideline) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.iconBottomMargin = iconBottomMargin;
        this.infoButton = infoButton;
        this.infoText = infoText;
        this.autoRechargeSwitch = autoRechargeSwitch;
        this.statusText = statusText;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
    }

    public abstract void setViewModel(@Nullable FundsTopUpViewModel value);
}
