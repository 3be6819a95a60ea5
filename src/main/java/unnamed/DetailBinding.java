/*
 * Abstract data-binding class for a detail card layout that shows a MobileTopUpCard item. It holds
 * references to the layout's containers, text views and image views, plus two nested bindings for
 * included layouts. It also declares setItem, which subclasses implement to supply the item.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailBinding extends ViewDataBinding {

  /**
   * This is the binding of an included layout, and its own views are reached through it rather
   * than through fields here.
   */
  @NonNull
  public final CardHubAvatarBinding headerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  /**
   * This is a second nested binding for another included layout, and it is kept separate from
   * headerLayout.
   */
  @NonNull
  public final ContactDetailBinding headerBlock;

  /**
   * The bindable item rendered by this layout is set through setItem, which accepts null.
   */
  @Bindable
  public MobileTopUpCard item;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout rowsLayout;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FrameLayout frameBottom;

  /**
   * The arguments follow the layout's view order. bottomBarrier is accepted but not stored in any
   * field, and every other view is kept in the field of the same name.
   */
  public DetailBinding(Object _bindingComponent, View _root, int _localFieldCount, CardHubAvatarBinding headerLayout,
                          ConstraintLayout contentLayout, FrameLayout frameTop, CardView cardView, TextView titleText, Barrier bottomBarrier,
                          TextView subtitleText, TextView detailText, ImageView iconView, TextView labelText, TextView valueText,
                          ContactDetailBinding headerBlock, TextView statusText, ConstraintLayout bottomLayout, LinearLayout rowsLayout,
                          TextView noteText, ImageView badgeImage, FrameLayout frameBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.frameTop = frameTop;
    this.cardView = cardView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.iconView = iconView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.headerBlock = headerBlock;
    this.statusText = statusText;
    this.bottomLayout = bottomLayout;
    this.rowsLayout = rowsLayout;
    this.noteText = noteText;
    this.badgeImage = badgeImage;
    this.frameBottom = frameBottom;
  }

  /**
   * A subclass supplies the body, and the annotation allows a null item.
   */
  public abstract void setItem(@Nullable MobileTopUpCard item);
}
