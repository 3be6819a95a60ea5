package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragment_boss_card_input binding: the voucher code and amount form of the Boss card
 * top-up (the code field, the balance, the send button and the included toolbar). FundsBossCardBinding
 * is its implementation.
 */
public abstract class BossCardInputBinding extends ViewDataBinding {
    @NonNull
    public final EditText bossCardText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final TextView buttonSend;
    @NonNull
    public final TextView balanceTitle;
    @NonNull
    public final ToolbarBinding toolbar;

    @Bindable
    public FundsBossCardViewModel mViewModel;

    public BossCardInputBinding(Object bindingComponent, View root, int localFieldCount, EditText bossCardText,
            TextView phoneText, TextView infoText, Guideline leftGuideline, Guideline rightGuideline,
            TextView buttonSend, TextView balanceTitle, ToolbarBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.bossCardText = bossCardText;
        this.phoneText = phoneText;
        this.infoText = infoText;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.buttonSend = buttonSend;
        this.balanceTitle = balanceTitle;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable FundsBossCardViewModel viewModel);
}
