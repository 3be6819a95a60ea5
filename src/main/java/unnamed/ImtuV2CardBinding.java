package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding base for the mobile top-up (v2) hub card, card_hub_imtu_v2. avatarBinding and
 * contactDetailBinding are included bindings; the other fields are views of the same layout.
 */
public abstract class ImtuV2CardBinding extends ViewDataBinding {

  @NonNull
  public final CardHubAvatarBinding avatarBinding;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final FrameLayout baseFrame;

  @NonNull
  public final CardView avatarBackground;

  @NonNull
  public final TextView actionLabelView;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final TextView amountLabelView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final ImageView callImageView;

  @NonNull
  public final TextView highlightView;

  @NonNull
  public final ConstraintLayout retryButton;

  @NonNull
  public final ContactDetailBinding contactDetailBinding;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final FrameLayout chevronView;

  /**
   * Bound card model, set through setViewModel in the subclass.
   */
  @Bindable
  public ImtuV2HubCard viewModel;

  public ImtuV2CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           CardHubAvatarBinding avatarBinding, ConstraintLayout contentView, FrameLayout baseFrame,
                           CardView avatarBackground, TextView actionLabelView, Barrier headerBarrier,
                           TextView amountLabelView, TextView amountView, ImageView callImageView, TextView highlightView,
                           ConstraintLayout retryButton, ContactDetailBinding contactDetailBinding, TextView subtitleView,
                           TextView titleView, ImageView statusImageView, FrameLayout chevronView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarBinding = avatarBinding;
    this.contentView = contentView;
    this.baseFrame = baseFrame;
    this.avatarBackground = avatarBackground;
    this.actionLabelView = actionLabelView;
    this.headerBarrier = headerBarrier;
    this.amountLabelView = amountLabelView;
    this.amountView = amountView;
    this.callImageView = callImageView;
    this.highlightView = highlightView;
    this.retryButton = retryButton;
    this.contactDetailBinding = contactDetailBinding;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.statusImageView = statusImageView;
    this.chevronView = chevronView;
  }

  public abstract void setViewModel(@Nullable ImtuV2HubCard viewModel);
}
