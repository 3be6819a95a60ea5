package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the invite start screen (fragment_invite_start): the heading texts, the SMS and email
 * invite buttons and the toolbar; InviteFriendBindingImpl binds them to an InviteViewModel.
 */
public abstract class FragmentInviteStartBinding extends ViewDataBinding {
    @NonNull public final FrameLayout buttonFrame;
    @NonNull public final TextView bodyText;
    @NonNull public final TextView titleText;
    @NonNull public final TextView emailLabel;
    @NonNull public final ImageView emailIcon;
    @NonNull public final ConstraintLayout emailButton;
    @NonNull public final TextView subtitleText;
    @NonNull public final ImageView smsIcon;
    @NonNull public final TextView smsLabel;
    @NonNull public final ConstraintLayout smsButton;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView infoText;
    @NonNull public final ToolbarBossBinding toolbar;
    @NonNull public final ConstraintLayout footerLayout;

    @Bindable
    public InviteViewModel mViewModel;

    public FragmentInviteStartBinding(Object bindingComponent, View root, int localFieldCount,
                                      FrameLayout buttonFrame, TextView bodyText, TextView titleText,
                                      TextView emailLabel, ImageView emailIcon, ConstraintLayout emailButton,
                                      TextView subtitleText, ImageView smsIcon, TextView smsLabel,
                                      ConstraintLayout smsButton, ProgressBar progressBar, TextView infoText,
                                      ToolbarBossBinding toolbar, ConstraintLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.buttonFrame = buttonFrame;
        this.bodyText = bodyText;
        this.titleText = titleText;
        this.emailLabel = emailLabel;
        this.emailIcon = emailIcon;
        this.emailButton = emailButton;
        this.subtitleText = subtitleText;
        this.smsIcon = smsIcon;
        this.smsLabel = smsLabel;
        this.smsButton = smsButton;
        this.progressBar = progressBar;
        this.infoText = infoText;
        this.toolbar = toolbar;
        this.footerLayout = footerLayout;
    }

    public abstract void setViewModel(@Nullable InviteViewModel viewModel);
}
