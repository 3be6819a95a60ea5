/*
 * Abstract data binding base for the IMTU promo card, holding the card, carrier logo, container
 * frame and title views together with a bindable view model. Subclasses supply setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.imtu.ImtuPromoViewModel;

public abstract class FundsImtuBinding
  extends ViewDataBinding
{
  @NonNull
  public final CardView promoCard;
  @NonNull
  public final ImageView carrierLogo;
  @NonNull
  public final FrameLayout imtuLayout;
  @NonNull
  public final TextView promoTitle;
  @Bindable
  public ImtuPromoViewModel viewModel;
  
  /**
   * The four views arrive in card, logo, frame, title order and are stored in that order; the
   * first three arguments go to ViewDataBinding unchanged, the int being its count of local field
   * observers.
   */
  public FundsImtuBinding(Object paramObject, View paramView, int paramInt, CardView paramCardView, ImageView paramImageView, FrameLayout paramFrameLayout, TextView paramTextView)
  {
    super(paramObject, paramView, paramInt);
    promoCard = paramCardView;
    carrierLogo = paramImageView;
    imtuLayout = paramFrameLayout;
    promoTitle = paramTextView;
  }
  
  public abstract void setViewModel(@Nullable ImtuPromoViewModel paramImtuPromoViewModel);
}
