/*
 * Binds a FundsViewModel and a filter string to an auto-recharge row: the avatar image, the filter
 * text, the status text and its visibility, the container visibility, and two click handlers.
 * Setters and change callbacks OR bits into mDirtyFlags and request a rebind. executeBindings then
 * copies and clears those bits under the lock, computes only the values whose bits are set, and
 * writes them to the views. The item is observed in slot 0 and its navigator in slot 1, so their
 * property changes reach onFieldChange. Clicks come back through PositionClickListener ids and are
 * sent to the current item.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.obnezo.app.payment.common.response.PaymentFeatures;

import net.synovo.um.android.bossrevapp.R;

public class AutoRechargeBinding3 extends FundingTierItemBinding implements PositionClickListener.Callback2 {
  /**
   * Pending-change bits, read and written under the instance lock: 0x1 item replaced, 0x2
   * navigator changed, 0x4 filter, 0x8/0x10/0x20 item fields 50/49/247, 0x40 navigator field 611,
   * 0x80 full refresh. The constructor's invalidateAll replaces the initial -1 with 0x80.
   */
  public long mDirtyFlags = -1L;
  @NonNull
  public final ImageView avatarView;
  @NonNull
  public final TextView filterView;
  @NonNull
  public final TextView statusView;
  @Nullable
  public final View.OnClickListener overlayClickListener;
  @Nullable
  public final View.OnClickListener containerClickListener;

  public AutoRechargeBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six view slots are mapped from the inflated tree, and the private constructor casts indices
    // 0 to 5 of that array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
  }

  private AutoRechargeBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // The local field count of 2 matches the two observed slots, item (0) and navigator (1).
    super(bindingComponent, root, 2, (LinearLayout) bindings[4], (FrameLayout) bindings[1]);
    this.container.setTag(null);
    ((AppBarLayout) bindings[0]).setTag(null);
    this.avatarView = (ImageView) bindings[2];
    this.avatarView.setTag(null);
    this.filterView = (TextView) bindings[3];
    this.filterView.setTag(null);
    this.statusView = (TextView) bindings[5];
    this.statusView.setTag(null);
    this.overlay.setTag(null);
    setRootTag(root);
    // The listeners are built once and carry ids 1 and 2, which select the branch in
    // onPositionClick.
    overlayClickListener = new PositionClickListener(this, 1);
    containerClickListener = new PositionClickListener(this, 2);
    // This sets 0x80, so the first executeBindings takes every branch, including the one that
    // attaches the click listeners.
    invalidateAll();
  }

  @Override
  public void setFilter(@Nullable String Filter) {
    this.mFilter = Filter;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // 586 is the id that setVariable routes to setFilter. The filter is not registered as
    // observable, so only this setter marks it dirty.
    notifyPropertyChanged(586);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable FundsViewModel Item) {
    // This observes the item in slot 0, so its field changes arrive in onFieldChange with
    // localFieldId 0.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(622);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Copying and zeroing under the lock means a setter running during this pass sets bits for the
    // next pass instead of losing them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String filter = mFilter;
    FundsViewModel item = mItem;
    String statusText;
    int statusVisibility;
    Uri itemNavigatorAvatarUri;
    int containerVisibility;

    // 0xfb covers every bit except 0x4. For example, a filter-only change gives 0x4 & 0xfb = 0, so
    // nothing is computed and only the filter text at the end is updated.
    if ((dirtyFlags & 0xfbL) != 0) {
      // 0x91 is item, field 49 or full refresh. A null item leaves the status text null.
      if ((dirtyFlags & 0x91L) != 0 && item != null) {
        Activity itemActivity = item.activity;
        statusText = itemActivity.getString(item.autoRechargeEnabled ? R.string.funds_main_auto_recharge_status_on_short : R.string.funds_main_auto_recharge_status_off_short);
      } else {
        statusText = null;
      }

      // 0xa1 is item, field 247 or full refresh. A null item counts as not forced, so the status
      // shows. Null paymentFeatures counts as forced, so the status is hidden.
      if ((dirtyFlags & 0xa1L) != 0) {
        boolean itemPaymentFeaturesIsForceAutoRecharge;
        if (item != null) {
          PaymentFeatures itemPaymentFeatures = item.paymentFeatures;
          itemPaymentFeaturesIsForceAutoRecharge = itemPaymentFeatures == null || itemPaymentFeatures.isForceAutoRecharge();
        } else {
          itemPaymentFeaturesIsForceAutoRecharge = false;
        }
        if (itemPaymentFeaturesIsForceAutoRecharge) {
          dirtyFlags |= 0x200L;
        } else {
          dirtyFlags |= 0x100L;
        }
        statusVisibility = itemPaymentFeaturesIsForceAutoRecharge ? View.GONE : View.VISIBLE;
      } else {
        statusVisibility = 0;
      }

      // 0x89 is item, field 50 or full refresh. INVISIBLE rather than GONE keeps the container's
      // space while the item has no initTopUp or is loading.
      if ((dirtyFlags & 0x89L) != 0) {
        boolean itemInitTopUpReady = item != null && item.initTopUp != null && !item.isLoading();
        if (itemInitTopUpReady) {
          dirtyFlags |= 0x800L;
        } else {
          dirtyFlags |= 0x400L;
        }
        containerVisibility = itemInitTopUpReady ? View.VISIBLE : View.INVISIBLE;
      } else {
        containerVisibility = 0;
      }

      // 0xc3 is item, navigator, navigator field 611 or full refresh. Re-registering slot 1 here
      // makes observation follow whichever navigator the current item holds.
      if ((dirtyFlags & 0xc3L) != 0) {
        HomeLandingFragment itemNavigator = item != null ? item.navigator : null;
        updateRegistration(1, itemNavigator);
        itemNavigatorAvatarUri = itemNavigator != null ? itemNavigator.getAvatarUri() : null;
      } else {
        itemNavigatorAvatarUri = null;
      }
    } else {
      statusVisibility = 0;
      statusText = null;
      itemNavigatorAvatarUri = null;
      containerVisibility = 0;
    }

    // The listeners never change, so they are attached only on a full refresh.
    if ((dirtyFlags & 0x80L) != 0) {
      this.container.setOnClickListener(containerClickListener);
      this.overlay.setOnClickListener(overlayClickListener);
    }
    if ((dirtyFlags & 0x89L) != 0) {
      this.container.setVisibility(containerVisibility);
    }
    if ((dirtyFlags & 0xc3L) != 0) {
      BindingAdapters.bindAvatarUri(this.avatarView, itemNavigatorAvatarUri);
    }
    if ((dirtyFlags & 0x84L) != 0) {
      TextViewBindingAdapter.setText(this.filterView, filter);
    }
    if ((dirtyFlags & 0x91L) != 0) {
      TextViewBindingAdapter.setText(this.statusView, statusText);
    }
    if ((dirtyFlags & 0xa1L) != 0) {
      this.statusView.setVisibility(statusVisibility);
    }
  }

  @Override
  public final void onPositionClick(int sourceId, View callbackArg_0) {
    FundsViewModel item = mItem;

    switch(sourceId) {
      case 2: {
        if (item != null) {
          item.openAutoRecharge();
        }
        break;
      }
      case 1: {
        if (item != null) {
          item.refreshCreditCardScreen();
        }
        break;
      }
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment is enough because every mask tested in executeBindings includes 0x80.
      mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((FundsViewModel) object, fieldId);
      case 1 :
        return onChangeItem1((HomeLandingFragment) object, fieldId);
    }
    return false;
  }

  private boolean onChangeItem(FundsViewModel Item, int fieldId) {
    // Field 0 sets the same bit as setItem, so it recomputes everything that depends on the item.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 50) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 49) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 247) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeItem1(HomeLandingFragment Item1, int fieldId) {
    // A whole-navigator change (field 0) and field 611 only affect the avatar, through mask 0xc3.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 611) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The method returns false for ids other than 586 and 622, so the caller knows the variable
    // was not taken.
    boolean variableSet = true;
    if (586 == variableId) {
      setFilter((String) variable);
    }
    else if (622 == variableId) {
      setItem((FundsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
