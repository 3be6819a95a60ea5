/*
 * Binds a FundingTierAdapter.TierItem and a selection handler to a tier button with a small and a
 * large title, a price and a badge. Only one title is shown, chosen by the adapter's largeButtons
 * flag, while both get the same text, background and text color. Setters and item property
 * callbacks set bits in mDirtyFlags and request a rebind; executeBindings clears them under the
 * lock, recomputes the values whose masks hit and applies them. Bit 1 is the item, bit 2 the
 * handler, bits 4 to 1024 single item properties, and bit 2048 a full invalidation.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.payment.common.response.Tier;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class TierButtonBinding extends FundingTierBinding implements PositionClickListener.Callback2 {
  @NonNull
  public final TextView tierTitle;
  @NonNull
  public final TextView tierPrice;
  /**
   * Attached to the large title; clicks arrive as position 2.
   */
  @Nullable
  public final View.OnClickListener secondaryClickListener;
  /**
   * Attached to the small title; clicks arrive as position 1.
   */
  @Nullable
  public final View.OnClickListener primaryClickListener;
  public long mDirtyFlags;

  public TierButtonBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null));
  }

  private TierButtonBinding(DataBindingComponent dataBindingComponent, View view, Object[] arrobj) {
    // The 1 is the single observable slot, used for the item.
    super(dataBindingComponent, view, 1, (TextView) arrobj[3], (TextView) arrobj[2]);
    // -1 marks everything dirty until invalidateAll below resets it to 2048.
    this.mDirtyFlags = -1;
    this.badgeText.setTag(null);
    this.largeTierTitle.setTag(null);
    ((LinearLayout) arrobj[0]).setTag(null);
    this.tierTitle = (TextView) arrobj[1];
    this.tierTitle.setTag(null);
    this.tierPrice = (TextView) arrobj[4];
    this.tierPrice.setTag(null);
    this.setRootTag(view);
    this.secondaryClickListener = new PositionClickListener(this, 2);
    this.primaryClickListener = new PositionClickListener(this, 1);
    this.invalidateAll();
  }

  @Override
  public boolean onFieldChange(int n, Object object, int fieldId) {
    // Only local id 0, the registered item, is handled; other ids return false.
    boolean flag = false;
    switch (n) {
      default:
        return flag;
      case 0:
      {
        return this.onChangeTierItem((FundingTierAdapter.TierItem) object, fieldId);
      }
    }
  }

  // Field ids are the generated BR values.
  private boolean onChangeTierItem(FundingTierAdapter.TierItem tierItem, int n) {
    // Each recognised id sets one bit; for example 617 sets 32, which only mask 0x821 (2048 + 32 +
    // 1) contains among the apply masks, so only the title text colors are recomputed.
    if (n == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 1L;
        return true;
      }
    }
    if (n == 577) {
      synchronized (this) {
        this.mDirtyFlags |= 4L;
        return true;
      }
    }
    if (n == 331) {
      synchronized (this) {
        this.mDirtyFlags |= 8L;
        return true;
      }
    }
    if (n == 135) {
      synchronized (this) {
        this.mDirtyFlags |= 16L;
        return true;
      }
    }
    if (n == 617) {
      synchronized (this) {
        this.mDirtyFlags |= 32L;
        return true;
      }
    }
    if (n == 64) {
      synchronized (this) {
        this.mDirtyFlags |= 64L;
        return true;
      }
    }
    if (n == 65) {
      synchronized (this) {
        this.mDirtyFlags |= 128L;
        return true;
      }
    }
    if (n == 62) {
      synchronized (this) {
        this.mDirtyFlags |= 256L;
        return true;
      }
    }
    if (n == 429) {
      synchronized (this) {
        this.mDirtyFlags |= 512L;
        return true;
      }
    }
    if (n == 430) {
      synchronized (this) {
        this.mDirtyFlags |= 1024L;
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long l;
    synchronized (this) {
      // Copy and clear under the lock so bits set while the views update are kept for the next
      // pass.
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    float tierPriceFontSize = 0.0f;
    FundingTierAdapter.TierItem tierItem = this.mItem;
    String filter = null;
    int tierPriceVisibility = View.VISIBLE;
    String thresholdDisplayValue;
    int filterVisibility;
    int buttonBackgroundId;
    int buttonTextColorId;
    int badgeDrawableId;
    String price;
    int tierTitleVisibility;
    int largeTierTitleVisibility;

    // 0xffd covers every input bit except 2, so a new handler alone recomputes nothing.
    if ((0xffdL & l) != 0L) {
      // Mask 0x901 = 2048 + 256 + 1; the badge background is the active or inactive one by the
      // adapter's enabled flag, and 0 without an item.
      badgeDrawableId = (l & 0x901L) != 0L && tierItem != null
          ? tierItem.adapter.enabled ? R.drawable.background_oval_button_badge_active_large
          : R.drawable.background_oval_button_badge_inactive_large : 0;
      // Mask 0x809 = 2048 + 8 + 1; large buttons show the large title, hide the small one and use
      // the large price text size.
      long largeFlags = l & 0x809L;
      if (largeFlags != 0L) {
        boolean large;
        if (tierItem != null) {
          large = tierItem.adapter.largeButtons;
        } else {
          large = false;
        }
        if (largeFlags != 0L) {
          if (large) {
            l = l | 0x2000L | 0x8000L | 0x20000L;
          } else {
            l = l | 0x1000L | 0x4000L | 0x10000L;
          }
        }
        largeTierTitleVisibility = large ? View.VISIBLE : View.GONE;
        // The size stays 0 when this group is not dirty, but it is applied only under the same
        // mask.
        tierPriceFontSize = this.tierPrice.getResources()
            .getDimension(large ? R.dimen.product_tier_button_text_size_large
            : R.dimen.product_tier_button_text_size);
        tierTitleVisibility = large ? View.GONE : View.VISIBLE;
      } else {
        tierTitleVisibility = View.VISIBLE;
        largeTierTitleVisibility = View.VISIBLE;
      }
      // Masks 0xa01 and 0x805 fetch the price and threshold text from the item's value; without an
      // item both are null and the texts are cleared.
      price = (l & 0xa01L) != 0L && tierItem != null ? tierItem.value.displayPrice() : null;
      // Mask 0x821: a selected button uses white text, otherwise an enabled adapter gives the
      // primary color and a disabled one black.
      buttonTextColorId = (l & 0x821L) != 0L && tierItem != null
          ? tierItem.selected ? R.color.app_white
          : tierItem.adapter.enabled ? R.color.app_primary : R.color.app_black : 0;
      if ((l & 0x805L) != 0L && tierItem != null) {
        thresholdDisplayValue = tierItem.value.thresholdDisplayValue();
      } else {
        thresholdDisplayValue = null;
      }
      // Mask 0x881; the badge shows only for a selected item whose adapter has a non-null filter
      // string, which mask 0x841 puts into the badge.
      long filterFlags = l & 0x881L;
      if (filterFlags != 0L) {
        boolean showFilter = tierItem != null && tierItem.selected && tierItem.adapter.filter != null;
        if (filterFlags != 0L) {
          l |= showFilter ? 0x200000L : 0x100000L;
        }
        if (!showFilter) {
          filterVisibility = View.GONE;
        } else {
          filterVisibility = View.VISIBLE;
        }
      } else {
        filterVisibility = View.VISIBLE;
      }
      if ((l & 0x841L) != 0L && tierItem != null) {
        filter = tierItem.adapter.filter;
      }
      // Mask 0x811 picks among six backgrounds by size first, then selection, then singleSelect,
      // which uses the light unselected variant.
      if ((l & 0x811L) != 0L && tierItem != null) {
        FundingTierAdapter adapter = tierItem.adapter;
        if (adapter.largeButtons) {
          if (tierItem.selected) {
            buttonBackgroundId = R.drawable.background_oval_button_selected_large;
          } else if (adapter.singleSelect) {
            buttonBackgroundId = R.drawable.background_oval_button_unselected_light_large;
          } else {
            buttonBackgroundId = R.drawable.background_oval_button_unselected_large;
          }
        } else if (tierItem.selected) {
          buttonBackgroundId = R.drawable.background_oval_button_selected;
        } else if (adapter.singleSelect) {
          buttonBackgroundId = R.drawable.background_oval_button_unselected_light;
        } else {
          buttonBackgroundId = R.drawable.background_oval_button_unselected;
        }
      } else {
        buttonBackgroundId = 0;
      }
      // Mask 0xc01 = 2048 + 1024 + 1; within this group the price view is set GONE, and an item
      // without an adapter throws NullPointerException.
      long tierPriceFlags = l & 0xc01L;
      if (tierPriceFlags != 0L) {
        if (tierItem != null) {
          Objects.requireNonNull(tierItem.adapter);
        }
        if (tierPriceFlags != 0L) {
          l |= 0x40000L;
        }
        tierPriceVisibility = View.GONE;
      }
    } else {
      filter = null;
      price = null;
      thresholdDisplayValue = null;
      badgeDrawableId = 0;
      largeTierTitleVisibility = View.VISIBLE;
      tierTitleVisibility = View.VISIBLE;
      buttonBackgroundId = 0;
      buttonTextColorId = 0;
      filterVisibility = View.VISIBLE;
      tierPriceVisibility = View.VISIBLE;
    }

    if ((l & 0x841L) != 0L) {
      TextViewBindingAdapter.setText(this.badgeText, filter);
    }
    if ((0x881L & l) != 0L) {
      this.badgeText.setVisibility(filterVisibility);
    }
    if ((0x901L & l) != 0L) {
      BindingAdapters.bindBackgroundDrawable(this.badgeText, badgeDrawableId);
    }
    // The click listeners depend on no bound value, so they are attached only on full
    // invalidation.
    if ((0x800L & l) != 0L) {
      this.largeTierTitle.setOnClickListener(this.secondaryClickListener);
      this.tierTitle.setOnClickListener(this.primaryClickListener);
    }
    if ((l & 0x805L) != 0L) {
      TextViewBindingAdapter.setText(this.largeTierTitle, thresholdDisplayValue);
      TextViewBindingAdapter.setText(this.tierTitle, thresholdDisplayValue);
    }
    if ((0x809L & l) != 0L) {
      this.largeTierTitle.setVisibility(largeTierTitleVisibility);
      this.tierTitle.setVisibility(tierTitleVisibility);
      TextViewBindingAdapter.setTextSize(this.tierPrice, tierPriceFontSize);
    }
    if ((l & 0x811L) != 0L) {
      BindingAdapters.bindBackgroundDrawable(this.largeTierTitle, buttonBackgroundId);
      BindingAdapters.bindBackgroundDrawable(this.tierTitle, buttonBackgroundId);
    }
    if ((l & 0x821L) != 0L) {
      BindingAdapters.bindTextColor(this.largeTierTitle, buttonTextColorId);
      BindingAdapters.bindTextColor(this.tierTitle, buttonTextColorId);
    }
    if ((0xa01L & l) != 0L) {
      TextViewBindingAdapter.setText(this.tierPrice, price);
    }
    if ((l & 0xc01L) == 0L) {
      return;
    }
    this.tierPrice.setVisibility(tierPriceVisibility);
  }

  @Override
  public final void onPositionClick(int n, View view) {
    switch (n) {
      case 2:
      {
        FundingTierAdapter.TierItem tierItem = this.mItem;
        ProductSelectionModel.ProductSelectionHandler productSelectionHandler = this.mFilter;
        if (!(null == productSelectionHandler | null == tierItem)) {
          productSelectionHandler.onProductSelected(tierItem.value);
        }

        return;
      }
      case 1:
      {
        FundingTierAdapter.TierItem tierItem = this.mItem;
        ProductSelectionModel.ProductSelectionHandler productSelectionHandler = this.mFilter;
        if (!(null == productSelectionHandler | null == tierItem)) {
          productSelectionHandler.onProductSelected(tierItem.value);
        }

        return;
      }
    }
  }

  @Override
  public void setItem(@Nullable FundingTierAdapter.TierItem tierItem) {
    // Registering slot 0 routes item property changes to onFieldChange; 622 is the id setVariable
    // uses for the item.
    this.updateRegistration(0, tierItem);
    this.mItem = tierItem;
    synchronized (this) {
      this.mDirtyFlags |= 1L;
    }
    this.notifyPropertyChanged(622);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void setFilter(@Nullable ProductSelectionModel.ProductSelectionHandler productSelectionHandler) {
    // Sets bit 2, which no recompute or apply mask contains; the handler is read only when a title
    // is clicked.
    this.mFilter = productSelectionHandler;
    synchronized (this) {
      this.mDirtyFlags |= 2L;
    }
    this.notifyPropertyChanged(500);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 2048 alone hits every apply mask, so the next pass recomputes and reapplies all views.
      this.mDirtyFlags = 2048L;
    }
    this.requestRebind();
  }

  @Override
  public boolean setVariable(int i, @Nullable Object object) {
    boolean flag = true;
    // 622 selects the item and 500 the handler; other ids return false.
    if (622 == i) {
      this.setItem((FundingTierAdapter.TierItem) object);
    } else {
      if (500 != i) {
        flag = false;
      } else {
        this.setFilter((ProductSelectionModel.ProductSelectionHandler) object);
      }
    }
    return flag;
  }

}
