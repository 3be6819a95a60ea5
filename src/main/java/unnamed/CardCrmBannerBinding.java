/*
 * Abstract data-binding class for a banner card layout. It holds the card and image views taken
 * from the layout, plus two bindable variables, context and item, which subclasses set through the
 * abstract setters.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CardCrmBannerBinding extends ViewDataBinding {

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @Bindable
  public Context context;

  @Bindable
  public BannerInfo item;

  /**
   * Both views are stored as given, and the remaining arguments go to ViewDataBinding.
   */
  public CardCrmBannerBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imageView = imageView;
  }

  /**
   * A subclass supplies the body, and the annotation allows null.
   */
  public abstract void setItem(@Nullable BannerInfo item);

  public abstract void setContext(@Nullable Context context);
}
