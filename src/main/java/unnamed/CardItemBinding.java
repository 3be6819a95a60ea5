/*
 * Holds the views of a card layout with a button, title, subtitle and icon, together with two
 * bindable variables. A concrete subclass implements the abstract setters that fill them and
 * update the views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton button;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitleText;

  /**
   * The card's bound data, which the setViewModel implementation assigns and which may be null.
   */
  @Bindable
  public SuggestedNumber mViewModel;

  /**
   * The listener variable, which setItem assigns; the layout can use it to route the button or
   * card clicks.
   */
  @Bindable
  public NumberCorrectorAdapter.SuggestionListener mItem;

  public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton button, CardView card, TextView titleText, ImageView icon, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.card = card;
    this.titleText = titleText;
    this.icon = icon;
    this.subtitleText = subtitleText;
  }

  public abstract void setViewModel(@Nullable SuggestedNumber viewModel);

  public abstract void setItem(@Nullable NumberCorrectorAdapter.SuggestionListener item);
}
