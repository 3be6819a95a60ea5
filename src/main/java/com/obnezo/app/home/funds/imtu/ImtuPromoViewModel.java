/*
 * Shows one IMTU promo as a filterable row under a contact header, with the item bound as the view
 * model of the item_imtu_promo_short layout. Rows compare and hash by promo id, so two instances
 * wrapping the same promo count as one item. The static binding adapters let the layout tint an
 * image with the promo's background colour and colour text with its foreground colour. Both skip
 * colours that are missing or fail to parse.
 */
package com.obnezo.app.home.funds.imtu;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.imtu.api.response.IMTUPromo;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ContactHeaderItem;
import unnamed.Logger;
import unnamed.FundsImtuBinding;
import unnamed.FilterableSectionItem;
import unnamed.AppUtils;

public class ImtuPromoViewModel extends FilterableSectionItem {

  @NonNull public final IMTUPromo promo;
  public PromoListener listener;

  public ImtuPromoViewModel(
      ContactHeaderItem header,
      @NonNull IMTUPromo promo,
      PromoListener listener,
      Pattern pattern) {
    super(header, pattern);
    this.promo = promo;
    this.listener = listener;
  }

  @Override
  public void bindViewHolder(
      FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
    PromoViewHolder promoHolder = (PromoViewHolder) holder;
    // Binds the adapter's item at this position, which must be an ImtuPromoViewModel held by a
    // PromoViewHolder.
    ImtuPromoViewModel item = (ImtuPromoViewModel) adapter.getItem(position);
    promoHolder.binding.setViewModel(item);
    promoHolder.binding.executePendingBindings();
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
    FundsImtuBinding binding = DataBindingUtil.bind(view);
    return new PromoViewHolder(binding, adapter);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.item_imtu_promo_short;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ImtuPromoViewModel) {
      // Only the promo id counts; a different header, pattern or listener does not make rows
      // unequal.
      return ((ImtuPromoViewModel) o).promo.getId().equals(promo.getId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return promo.getId().hashCode();
  }

  public class PromoViewHolder extends FlexibleViewHolder {

    public FundsImtuBinding binding;

    public PromoViewHolder(FundsImtuBinding binding, FlexibleAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
    }
  }

  // Binding adapters

  @BindingAdapter({"imtuPromo", "drawableRes"})
  public static void bindPromoBackground(
      ImageView view, IMTUPromo promo, @DrawableRes int drawableRes) {
    // Stays null when the promo or its colour string is missing, or when parsing throws. That null
    // selects the transparent branch below.
    Integer backgroundColor = null;
    if (promo != null && !TextUtils.isEmpty(promo.getBackgroundColor())) {
      try {
        backgroundColor = AppUtils.toColorInt(promo.getBackgroundColor());
      } catch (Exception e) {
        Logger.error(e, "cannot parse background color");
      }
    }
    // Cleared first so a recycled view loses any earlier tint when this promo has no usable
    // colour.
    view.clearColorFilter();
    if (backgroundColor != null) {
      view.setBackgroundColor(backgroundColor);
      // The MULTIPLY filter also tints the image itself with the background colour, so it blends
      // into the background.
      view.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
    } else {
      view.setBackgroundColor(Color.TRANSPARENT);
    }

    // A resource id of 0 clears the image instead of loading a drawable.
    if (drawableRes == 0) {
      view.setImageDrawable(null);
    } else {
      view.setImageResource(drawableRes);
    }
  }

  @BindingAdapter("imtuPromoTextColor")
  public static void bindPromoTextColor(TextView view, IMTUPromo promo) {
    int textColor;
    // A missing or unparsable colour returns without touching the view, so the TextView keeps
    // whatever colour it already had.
    if (promo != null && !TextUtils.isEmpty(promo.getForegroundColor())) {
      try {
        textColor = AppUtils.toColorInt(promo.getForegroundColor());
      } catch (Exception e) {
        return;
      }
      view.setTextColor(textColor);
    }
  }

  public interface PromoListener {
    void onPromoClick(IMTUPromo promo);
  }
}
