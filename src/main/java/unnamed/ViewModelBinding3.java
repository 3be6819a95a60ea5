/*
 * Abstract data binding base for a promo header card. It keeps only the card view and a bindable
 * PromoHeaderItem, which subclasses set through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.imtu.PromoHeaderItem;

public abstract class ViewModelBinding3 extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @Bindable
  public PromoHeaderItem viewModel;

  /**
   * The text and image views passed in are not stored by this class.
   */
  public ViewModelBinding3(Object obj, View view, int i, TextView textView, TextView textView2, CardView cardView, ImageView imageView, ImageView imageView2) {
    super(obj, view, i);
    this.cardView = cardView;
  }

  public abstract void setViewModel(@Nullable PromoHeaderItem promoHeaderItem);
}
