/*
 * Supplies the promo banner row: a filterable section item bound as the view model of the
 * item_imtu_promo_banner layout. It exposes a listener for banner clicks. Any two banner items
 * compare equal, whatever their header or listener.
 */
package com.obnezo.app.home.funds.imtu;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ContactHeaderItem;
import unnamed.ViewModelBinding3;
import unnamed.FilterableSectionItem;

public class PromoHeaderItem extends FilterableSectionItem {

  public PromoBannerListener listener;

  public PromoHeaderItem(ContactHeaderItem header, PromoBannerListener listener, Pattern pattern) {
    super(header, pattern);
    this.listener = listener;
  }

  @Override
  public void bindViewHolder(
      FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
    PromoBannerViewHolder bannerHolder = (PromoBannerViewHolder) holder;
    // Binds the adapter's item at this position, which must be a PromoHeaderItem held by a
    // PromoBannerViewHolder.
    PromoHeaderItem item = (PromoHeaderItem) adapter.getItem(position);
    bannerHolder.binding.setViewModel(item);
    bannerHolder.binding.executePendingBindings();
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
    ViewModelBinding3 binding = DataBindingUtil.bind(view);
    return new PromoBannerViewHolder(binding, adapter);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.item_imtu_promo_banner;
  }

  public class PromoBannerViewHolder extends FlexibleViewHolder {

    public ViewModelBinding3 binding;

    public PromoBannerViewHolder(ViewModelBinding3 binding, FlexibleAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
    }
  }

  @Override
  public boolean equals(Object o) {
    // Equality ignores all fields, so a new banner item matches one already in the adapter.
    return o instanceof PromoHeaderItem;
  }

  public interface PromoBannerListener {
    void onBannerClick();
  }
}
