/*
 * Binds two auto-recharge screens to their view models. The outer binding fills the setup screen
 * from an AutoRechargeViewModel. Observed property changes set bits in dirtyFlags, and
 * requestRebind leads to executeBindings, which reads only the values whose bits are set, pushes
 * them into the views and the included toolbar, and clears the flags. Both click listeners funnel
 * into onPositionClick, which turns auto recharge off, opens a card entry screen or starts card
 * verification. The nested Success binding runs the same flag-and-rebind cycle for the
 * confirmation screen driven by FundsHomeViewModel2 and closes it through its one listener.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.funds.home.FundsHomeAdapter;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import com.obnezo.common.tracking.Tracker;

import io.reactivex.Completable;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class FundsAutoRechargeBinding extends RateListBinding implements PositionClickListener.Callback2 {
  /**
   * Fifteen slots are filled by mapBindings. The root layout in slot 0 includes the toolbar
   * layout, whose binding lands in slot 9 and becomes bindingGuide.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(15);
  /**
   * Maps the ids of views this class never updates to slots 10 through 14 of the array mapBindings
   * returns.
   */
  @Nullable
  public static final SparseIntArray viewIds;
  
  /**
   * Pending-change bits guarded by synchronized(this). Bit 0x1 tracks the toolbar and 0x2 the
   * whole view model. Bits 0x4 to 0x2000 each track one model property (see onChangeViewModel),
   * and 0x4000 means a full rebind. The initial -1 is replaced by 0x4000 when the constructor
   * calls invalidateAll.
   */
  public long dirtyFlags = -1L;
  
  /**
   * Carries position 2 and is attached to autoRechargeToggle, so its clicks reach the card and
   * verify branch of onPositionClick.
   */
  @Nullable
  public final View.OnClickListener toggleClickListener;
  
  /**
   * Carries position 1 and is attached to autoRechargeToggleOn, so its clicks reach the branch of
   * onPositionClick that turns auto recharge off.
   */
  @Nullable
  public final View.OnClickListener actionClickListener;

  static {
    includedLayouts.setIncludes(0, new String[] {"toolbar_boss_no_shadow"}, new int[] {9},
        new int[] {R.layout.toolbar_boss_no_shadow});
    viewIds = new SparseIntArray();
    viewIds.put(com.hbb20.R.id.content, 10);
    viewIds.put(R.id.start_guideline, 11);
    viewIds.put(R.id.end_guideline, 12);
    viewIds.put(R.id.auto_recharge_selection_logo, 13);
    viewIds.put(R.id.auto_recharge_test_transaction_info, 14);
  }
  
  public FundsAutoRechargeBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the view tree into a 15-slot array laid out by includedLayouts and
    // viewIds; the private constructor casts each slot to its view type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIds));
  }
  private FundsAutoRechargeBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the number of observed slots: 0 for the included toolbar and 1 for the view model,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 2
      , (TextView) bindings[7]
      , (ProgressBar) bindings[8]
      , (TextView) bindings[2]
      , (TextView) bindings[1]
      , (TextView) bindings[6]
      , (ImageView) bindings[13]
      , (RecyclerView) bindings[3]
      , (TextView) bindings[14]
      , (TextView) bindings[4]
      , (ProgressBar) bindings[5]
      , (NestedScrollView) bindings[10]
      , (Guideline) bindings[12]
      , (Guideline) bindings[11]
      , (ToolbarBinding) bindings[9]
      );
    // Clears the tags of the bound views once mapBindings has located them.
    this.autoRechargeToggle.setTag(null);
    this.autoRechargeToggleSpinner.setTag(null);
    this.autoRechargeTopScreenInfo.setTag(null);
    this.autoRechargeTopScreenTitle.setTag(null);
    this.footerText.setTag(null);
    this.itemList.setTag(null);
    this.autoRechargeToggleOn.setTag(null);
    this.refreshSpinner.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Makes the toolbar binding part of this one, so its rebinds run through this binding and the
    // executeBindingsOn call at the end of executeBindings.
    setContainedBinding(this.bindingGuide);
    setRootTag(root);
    // listeners
    toggleClickListener = new PositionClickListener(this, 2);
    actionClickListener = new PositionClickListener(this, 1);
    // Marks everything dirty, so the first executeBindings writes every view and attaches the
    // listeners.
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4000 is part of every mask tested in executeBindings, so this one bit rewrites all
      // views. The assignment replaces any bits set earlier instead of OR-ing them in.
      dirtyFlags = 0x4000;
    }
    // The toolbar keeps its own flags, so it has to be invalidated separately.
    bindingGuide.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Bindings are pending if either this binding's flags or the toolbar's bindings still wait
      // for executeBindings.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (bindingGuide.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 622 is the only variable id accepted; any other id returns false and changes nothing.
    if (622 == variableId) {
      setViewModel((AutoRechargeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  
  @Override
  public void setViewModel(@Nullable AutoRechargeViewModel ViewModel) {
    // Moves observation in slot 1 to the new model, so its property changes arrive in
    // onChangeViewModel; passing null just stops observing.
    updateRegistration(1, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 is in every model-driven mask, so swapping the model rebinds all of those views.
      // It skips the listener and subtitle setup, which only 0x4000 triggers.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(622);
    super.requestRebind();
  }
  
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The included toolbar is a separate binding, so it needs the owner passed on.
    super.setLifecycleOwner(lifecycleOwner);
    bindingGuide.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns true only when a bit was set, which lets the data binding runtime schedule a rebind;
    // unknown slots or field ids return false.
    switch (localFieldId) {
      case 0 :
        return onChangeBindingGuide((ToolbarBinding) object, fieldId);
      case 1 :
        return onChangeViewModel((AutoRechargeViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBindingGuide(ToolbarBinding BindingGuide, int fieldId) {
    // Field id 0 is the notification that all of the toolbar's properties changed. Its bit 0x1
    // only leads to executeBindingsOn for the toolbar.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(AutoRechargeViewModel ViewModel, int fieldId) {
    // Each property id gets its own bit, which the masks in executeBindings test. For example, 540
    // sets 0x4, and only mask 0x4006 contains it, so that change updates just the toolbar's
    // navigation flag. Field 0 sets 0x2 and so refreshes everything the model drives.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 540) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 47) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 46) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 42) {
      synchronized(this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 499) {
      synchronized(this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 44) {
      synchronized(this) {
        dirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 601) {
      synchronized(this) {
        dirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 600) {
      synchronized(this) {
        dirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == 45) {
      synchronized(this) {
        dirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 214) {
      synchronized(this) {
        dirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == 335) {
      synchronized(this) {
        dirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }
  
  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Flags are copied and cleared under the lock, so a change arriving during this pass sets
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    AutoRechargeViewModel viewModel = this.viewModel;
    // Only the selected-amount block below can set this to true, so a null model yields the
    // unselectable text and color.
    boolean amountSelectable = false;
    boolean hasSelection;
    FundingTierAdapter viewModelRecurringToggle;
    String promoContentBody;
    int promoContentBodyVisibility;
    String topScreenTitle;
    String footerTextValue;
    int toggleVisibility;
    int refreshSpinnerVisibility;
    boolean viewModelShowNavigation;
    int toggleOnVisibility;
    BaseActivity viewModelActivity;
    int viewModelSelectedTierIndex;
    boolean viewModelIsActionEnabled;
    int spinnerVisibility;
    List<CreditCardProduct> creditCardProductsTiers;
    int toggleOnTextColor;
    String toggleOnText;

    // 0x7ffe covers every bit except 0x1, so a toolbar-only change skips all model reads and goes
    // straight to executeBindingsOn. The 0, null or false defaults given in skipped branches are
    // never written, because each view update below is guarded by the same mask as its value.
    if ((dirtyFlags & 0x7ffeL) != 0) {
      // The tier list depends on the whole model, bits 0x20, 0x40 and 0x80, or a full rebind.
      // hasSelection is true when selectedTier is non-null; with no model or no products, the list
      // receives null tiers.
      if ((dirtyFlags & 0x40e2L) != 0) {
        CreditCardProducts viewModelCreditCardProducts;
        if (viewModel != null) {
          viewModelCreditCardProducts = viewModel.creditCardProducts;
          viewModelSelectedTierIndex = viewModel.selectedTierIndex;
          hasSelection = viewModel.selectedTier != null;
          viewModelRecurringToggle = viewModel.recurringToggle;
        } else {
          viewModelCreditCardProducts = null;
          viewModelRecurringToggle = null;
          viewModelSelectedTierIndex = 0;
          hasSelection = false;
        }
        if (viewModelCreditCardProducts != null) {
          creditCardProductsTiers = viewModelCreditCardProducts.getTiers();
        } else {
          creditCardProductsTiers = null;
        }
      } else {
        creditCardProductsTiers = null;
        viewModelRecurringToggle = null;
        viewModelSelectedTierIndex = 0;
        hasSelection = false;
      }

      // The promo body is used only when initTopUp exists, auto recharge is not yet enabled, and
      // promo content is present and non-empty. With auto recharge already enabled the body is "",
      // TextUtils.isEmpty is true, and the info view becomes GONE; a null model gives null, which
      // is also GONE.
      long promoContentDirty = dirtyFlags & 0x4012L;
      // The spinner keeps this GONE whenever verification is not running; the verifying block
      // below only overrides it with VISIBLE.
      spinnerVisibility = View.GONE;
      if (promoContentDirty != 0) {
        if (viewModel != null) {
          InitTopUp initTopUp = viewModel.initTopUp;
          if (initTopUp != null && !initTopUp.isAutoRechargeEnabled()
              && viewModel.initTopUp.getAutoRechargePromoContent() != null
              && !viewModel.initTopUp.getAutoRechargePromoContent().isEmpty()) {
            promoContentBody = viewModel.initTopUp.getAutoRechargePromoContent().getBody();
          } else {
            promoContentBody = "";
          }
        } else {
          promoContentBody = null;
        }
        boolean promoContentBodyEmpty = TextUtils.isEmpty(promoContentBody);
        if (promoContentDirty != 0) {
          dirtyFlags |= promoContentBodyEmpty ? 0x10000L : 0x8000L;
        }
        promoContentBodyVisibility = promoContentBodyEmpty ? View.GONE : View.VISIBLE;
      } else {
        promoContentBody = null;
        promoContentBodyVisibility = 0;
      }

      // The enabled state of autoRechargeToggle is recomputed on bit 0x1000, a model swap or a
      // full rebind, and is false without a model.
      if ((dirtyFlags & 0x5002L) != 0 && viewModel != null) {
        viewModelIsActionEnabled = viewModel.isSubmitEnabled();
      } else {
        viewModelIsActionEnabled = false;
      }

      if ((dirtyFlags & 0x4002L) != 0 && viewModel != null) {
        viewModelActivity = viewModel.activity;
      } else {
        viewModelActivity = null;
      }

      // The title goes by priority: the manage text when auto recharge is enabled, otherwise the
      // promo title, otherwise "". A model with a null initTopUp also gives "". Reading activity
      // here assumes it is set whenever the model is.
      if ((dirtyFlags & 0x400aL) != 0 && viewModel != null) {
        InitTopUp initTopUp = viewModel.initTopUp;
        if (initTopUp != null) {
          if (initTopUp.isAutoRechargeEnabled()) {
            topScreenTitle = viewModel.activity.getString(R.string.auto_recharge_manage_info);
          } else if (viewModel.initTopUp.getAutoRechargePromoContent() != null
              && !viewModel.initTopUp.getAutoRechargePromoContent().isEmpty()) {
            topScreenTitle = viewModel.initTopUp.getAutoRechargePromoContent().getTitle();
          } else {
            topScreenTitle = "";
          }
        } else {
          topScreenTitle = "";
        }
      } else {
        topScreenTitle = null;
      }

      // The threshold's display amount is formatted into the footer string. When initTopUp or its
      // threshold is missing, a debug tracking event is sent and "" is used instead, so the event
      // can fire on every recompute of this value.
      if ((dirtyFlags & 0x4802L) != 0 && viewModel != null) {
        InitTopUp initTopUp = viewModel.initTopUp;
        String displayAmount;
        if (initTopUp != null && initTopUp.getAutoRechargeThreshold() != null) {
          displayAmount = viewModel.initTopUp.getAutoRechargeThreshold().getDisplayAmount();
        } else {
          viewModel.tracker.track("Debug", "info", "No AR threshold in InitTopUp", Tracker.TrackingType.OTHER);
          displayAmount = "";
        }
        footerTextValue = viewModel.activity.getString(R.string.auto_recharge_manage_select_amount_info, displayAmount);
      } else {
        footerTextValue = null;
      }

      // refreshSpinner is VISIBLE only while isSubscribing() returns true, otherwise GONE; it is
      // recomputed on bit 0x400.
      long subscribingDirty = dirtyFlags & 0x4402L;
      if (subscribingDirty != 0) {
        boolean viewModelIsSubscribing;
        if (viewModel != null) {
          viewModelIsSubscribing = viewModel.isSubscribing();
        } else {
          viewModelIsSubscribing = false;
        }
        if (subscribingDirty != 0) {
          dirtyFlags |= viewModelIsSubscribing ? 0x100000L : 0x80000L;
        }
        refreshSpinnerVisibility = viewModelIsSubscribing ? View.VISIBLE : View.GONE;
      } else {
        refreshSpinnerVisibility = 0;
      }

      // The visibility of autoRechargeToggleOn is recomputed on bit 0x200, a model swap or a full
      // rebind.
      long toggleOnDirty = dirtyFlags & 0x4202L;
      if (toggleOnDirty != 0) {
        InitTopUp initTopUp;
        boolean autoRechargeOn;
        // shown only when not forced and auto recharge is already enabled
        if (viewModel != null && !viewModel.isAutoRechargeForced() && (initTopUp = viewModel.initTopUp) != null
            && initTopUp.isAutoRechargeEnabled()) {
          autoRechargeOn = true;
        } else {
          autoRechargeOn = false;
        }
        if (toggleOnDirty != 0) {
          dirtyFlags |= autoRechargeOn ? 0x400000L : 0x200000L;
        }
        toggleOnVisibility = autoRechargeOn ? View.VISIBLE : View.GONE;
      } else {
        toggleOnVisibility = 0;
      }

      // While verifying, autoRechargeToggle turns INVISIBLE, keeping its layout space, and its
      // spinner turns VISIBLE. Otherwise the toggle is VISIBLE and the spinner keeps the GONE set
      // above.
      long verifyingDirty = dirtyFlags & 0x6002L;
      if (verifyingDirty != 0) {
        boolean viewModelIsVerifying;
        if (viewModel != null) {
          viewModelIsVerifying = viewModel.isVerifying();
        } else {
          viewModelIsVerifying = false;
        }
        if (verifyingDirty != 0) {
          if (viewModelIsVerifying) {
            dirtyFlags |= 0x1000000L;
            dirtyFlags |= 0x10000000L;
          } else {
            dirtyFlags |= 0x800000L;
            dirtyFlags |= 0x8000000L;
          }
        }
        if (viewModelIsVerifying) {
          spinnerVisibility = View.VISIBLE;
        }
        toggleVisibility = viewModelIsVerifying ? View.INVISIBLE : View.VISIBLE;
      } else {
        toggleVisibility = 0;
        spinnerVisibility = 0;
      }

      // The toolbar's navigation flag follows bit 0x4 and is false without a model.
      if ((dirtyFlags & 0x4006L) != 0 && viewModel != null) {
        viewModelShowNavigation = viewModel.showNavigation;
      } else {
        viewModelShowNavigation = false;
      }

      long selectedAmountDirty = dirtyFlags & 0x4102L;
      if (selectedAmountDirty != 0) {
        if (viewModel != null) {
          Integer viewModelSelectedAmount = viewModel.selectedAmount;
          // The amount is selectable unless it is a non-null value of zero or less. A null amount
          // or 5 gives the clickable color and the off-button text; 0 gives mid gray and the
          // status text.
          if (viewModelSelectedAmount == null || viewModelSelectedAmount.intValue() > 0) {
            amountSelectable = true;
          }
        }
        if (selectedAmountDirty != 0) {
          if (amountSelectable) {
            dirtyFlags |= 0x40000L;
            dirtyFlags |= 0x4000000L;
          } else {
            dirtyFlags |= 0x20000L;
            dirtyFlags |= 0x2000000L;
          }
        }
        toggleOnTextColor = getColorFromResource(this.autoRechargeToggleOn,
            amountSelectable ? R.color.app_clickable_text : R.color.app_mid_gray);
        toggleOnText = this.autoRechargeToggleOn.getResources()
            .getString(amountSelectable ? R.string.auto_recharge_info_off_btn : R.string.auto_recharge_status_info_off);
      } else {
        toggleOnText = null;
        toggleOnTextColor = 0;
      }
    } else {
      toggleOnText = null;
      footerTextValue = null;
      creditCardProductsTiers = null;
      topScreenTitle = null;
      promoContentBody = null;
      viewModelRecurringToggle = null;
      viewModelActivity = null;
      toggleOnTextColor = 0;
      viewModelIsActionEnabled = false;
      viewModelSelectedTierIndex = 0;
      toggleVisibility = 0;
      spinnerVisibility = 0;
      hasSelection = false;
      promoContentBodyVisibility = 0;
      toggleOnVisibility = 0;
      refreshSpinnerVisibility = 0;
      viewModelShowNavigation = false;
    }
    // Each view update below uses the mask of the value it shows, and that value was computed
    // under the same mask.
    if ((dirtyFlags & 0x5002L) != 0) {
        this.autoRechargeToggle.setEnabled(viewModelIsActionEnabled);
    }
    // Only invalidateAll sets 0x4000, so the listeners and the toolbar subtitle are attached once
    // per full invalidation, not on model changes.
    if ((dirtyFlags & 0x4000L) != 0) {
        this.autoRechargeToggle.setOnClickListener(toggleClickListener);
        this.autoRechargeToggleOn.setOnClickListener(actionClickListener);
        this.bindingGuide.setSubtitle(getRoot().getResources().getString(R.string.funds_auto_recharge_title));
    }
    if ((dirtyFlags & 0x6002L) != 0) {
        this.autoRechargeToggle.setVisibility(toggleVisibility);
        this.autoRechargeToggleSpinner.setVisibility(spinnerVisibility);
    }
    if ((dirtyFlags & 0x4012L) != 0) {
        TextViewBindingAdapter.setText(this.autoRechargeTopScreenInfo, promoContentBody);
        this.autoRechargeTopScreenInfo.setVisibility(promoContentBodyVisibility);
    }
    if ((dirtyFlags & 0x400aL) != 0) {
        TextViewBindingAdapter.setText(this.autoRechargeTopScreenTitle, topScreenTitle);
    }
    if ((dirtyFlags & 0x4802L) != 0) {
        TextViewBindingAdapter.setText(this.footerText, footerTextValue);
    }
    if ((dirtyFlags & 0x40e2L) != 0) {
        // The list receives all four inputs together whenever any one of them changes.
        BindingAdapters.bindItems(this.itemList, creditCardProductsTiers, viewModelRecurringToggle, hasSelection, viewModelSelectedTierIndex);
    }
    if ((dirtyFlags & 0x4102L) != 0) {
        TextViewBindingAdapter.setText(this.autoRechargeToggleOn, toggleOnText);
        this.autoRechargeToggleOn.setTextColor(toggleOnTextColor);
    }
    if ((dirtyFlags & 0x4202L) != 0) {
        this.autoRechargeToggleOn.setVisibility(toggleOnVisibility);
    }
    if ((dirtyFlags & 0x4402L) != 0) {
        this.refreshSpinner.setVisibility(refreshSpinnerVisibility);
    }
    if ((dirtyFlags & 0x4002L) != 0) {
        // Hands the model's activity to the toolbar; this is null when there is no model.
        this.bindingGuide.setViewModel(viewModelActivity);
    }
    if ((dirtyFlags & 0x4006L) != 0) {
        this.bindingGuide.setShowNavigation(viewModelShowNavigation);
    }
    // Runs the toolbar's own pending bindings last, after the values above have been pushed into
    // it.
    executeBindingsOn(bindingGuide);
  }

  @Override
  public final void onPositionClick(int position, View view) {
    // Position 1 comes from actionClickListener and 2 from toggleClickListener. Any other position
    // is ignored, as is a click when there is no model.
    if (position != 1) {
      if (position == 2) {
        AutoRechargeViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          InitTopUp initTopUp = viewModel.initTopUp;
          // A card counts as present only when initTopUp holds a non-null, non-empty credit card.
          boolean hasCreditCard = initTopUp != null && initTopUp.getCreditCard() != null
              && !viewModel.initTopUp.getCreditCard().isEmpty();
          if (!hasCreditCard) {
            // No card screen is opened while the activity is finishing or destroyed; the click
            // then does nothing.
            if (!viewModel.activity.isFinishing() && !viewModel.activity.isDestroyed()) {
              // The card entry screen targets the fragment tagged AutoRechargeFragment.TAG with
              // request code 5551231. It is added over the model's container with slide animations
              // and a back-stack entry, so Back returns to this screen.
              Fragment fragment = CreditCardInputFragment.newInstanceWithNavKey(null, R.string.funds_add_credit_card_title, "auto_recharge");
              fragment.setTargetFragment(
                  viewModel.activity.getSupportFragmentManager().findFragmentByTag(AutoRechargeFragment.TAG),
                  5551231);
              SharedAdapter.beginTransactionWithAnimations(viewModel.activity, R.anim.slide_in_from_end, R.anim.slide_out_to_start,
                  R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                  .add(viewModel.getContainerId(), fragment, CreditCardInputFragment.TAG)
                  .addToBackStack("FundsAddCreditCard").commit();
            }
          } else if (viewModel.getTierCount() > 0) {
            // Notifying 335 sets bit 0x2000 through onChangeViewModel, which rebinds the toggle
            // and its spinner.
            viewModel.notifyPropertyChanged(335);
            viewModel.verifyCard();
          } else {
            // This branch handles a card that is present when getTierCount() is zero or less.
            viewModel.onNoTierSelected();
          }
        }
      }
    } else {
      AutoRechargeViewModel viewModel = this.viewModel;
      // Turning auto recharge off needs a model that is not forced and has at least one tier; with
      // tiers but no selected tier, the click only logs a warning.
      if (viewModel != null && !viewModel.isAutoRechargeForced() && viewModel.getTierCount() != 0) {
        Tier selectedTier = viewModel.selectedTier;
        if (selectedTier == null) {
          Logger.warn("no selected tier");
        } else if (!viewModel.isVerifying() && !viewModel.isSubscribing()) {
          // Sends an amount of 0 with the selected tier's currency divisor and currency. The call
          // runs on the io scheduler and its result is delivered on the main thread.
          Completable completable = viewModel.paymentController
              .setAutoRecharge(0, selectedTier.currencyDivisor(), selectedTier.currency(), null, null)
              .subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread());
          AutoRechargeViewModel.DisableObserver observer = viewModel.new DisableObserver();
          completable.subscribe(observer);
          // Keeps the observer in the model's pendingDisposable. Notifying 600 then refreshes
          // refreshSpinner through bit 0x400.
          viewModel.pendingDisposable = observer;
          viewModel.notifyPropertyChanged(600);
        }
      }
    }
  }

  /**
   * The binding of the auto-recharge success screen (base SlotListBinding, view model
   * FundsHomeViewModel2): a second generated class of the same name, kept here beside the
   * auto-recharge screen binding above.
   */
  public static class Success extends SlotListBinding
          implements PositionClickListener.Callback2 {

      /**
       * Twelve slots: the root is at 0, the tagged views at 1 to 5, the toolbar include at 6
       * (which becomes toolbarContainer), and the id-mapped views at 7 to 11.
       */
      @Nullable
      public static final ViewDataBinding.IncludedLayouts INCLUDES;
      @Nullable
      public static final SparseIntArray VIEW_IDS;
      /**
       * Carries position 1 and is attached to doneButton; onPositionClick ignores the position.
       */
      @Nullable
      public final View.OnClickListener mCallback2;
      /**
       * Bit 0x1 tracks the toolbar and 0x2 the whole model. Bits 0x4, 0x8 and 0x10 track
       * properties 335, 195 and 520, and 0x20 means a full rebind set by invalidateAll.
       */
      public long mDirtyFlags = -1L;

      static {
          INCLUDES = new ViewDataBinding.IncludedLayouts(12);
          INCLUDES.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{6},
                  new int[]{R.layout.toolbar_boss_no_shadow});

          VIEW_IDS = new SparseIntArray();

          VIEW_IDS.put(R.id.content_container, 7);
          VIEW_IDS.put(R.id.start_guideline_15, 8);
          VIEW_IDS.put(R.id.end_guideline_15, 9);
          VIEW_IDS.put(R.id.start_guideline_20, 10);
          VIEW_IDS.put(R.id.end_guideline_20, 11);
      }

      public Success(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
          this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
      }

      private Success(DataBindingComponent bindingComponent, View root, Object[] bindings) {
          // The 2 is the number of observed slots: the toolbar in slot 0 and the view model in
          // slot 1.
          super(bindingComponent, root, 2,
                  (ImageView) bindings[1],
                  (TextView) bindings[5],
                  (NestedScrollView) bindings[7],
                  (TextView) bindings[2],
                  (Guideline) bindings[9],
                  (Guideline) bindings[11],
                  (RecyclerView) bindings[3],
                  (ProgressBar) bindings[4],
                  (Guideline) bindings[8],
                  (Guideline) bindings[10],
                  (ToolbarBinding) bindings[6]);
          this.image.setTag(null);
          this.doneButton.setTag(null);
          this.subtitle.setTag(null);
          ((ConstraintLayout) bindings[0]).setTag(null);
          this.list.setTag(null);
          this.progress.setTag(null);
          setContainedBinding(this.toolbarContainer);
          setRootTag(root);
          // listeners
          mCallback2 = new PositionClickListener(this, 1);
          invalidateAll();
      }

      @Override
      public boolean hasPendingBindings() {
          synchronized (this) {
              if (mDirtyFlags != 0) {
                  return true;
              }
          }
          if (toolbarContainer.hasPendingBindings()) {
              return true;
          }
          return false;
      }

      @Override
      public void invalidateAll() {
          synchronized (this) {
              // 0x20 appears in every mask of executeBindings, so it rewrites all views and
              // attaches the done listener.
              mDirtyFlags = 0x20L;
          }
          toolbarContainer.invalidateAll();
          requestRebind();
      }

      @Override
      public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
          switch (localFieldId) {
              case 0:
                  return onChangeToolbarContainer((ToolbarBinding) object, fieldId);
              case 1:
                  return onChangeVm((FundsHomeViewModel2) object, fieldId);
          }
          return false;
      }

      private boolean onChangeToolbarContainer(ToolbarBinding toolbarContainer, int fieldId) {
          if (fieldId == 0) {
              synchronized (this) {
                  mDirtyFlags |= 0x1L;
              }
              return true;
          }
          return false;
      }

      private boolean onChangeVm(FundsHomeViewModel2 vm, int fieldId) {
          // Field 0 marks the whole model as changed. 335, 195 and 520 mark, in turn, the loading
          // state, the success text and the list adapter.
          if (fieldId == 0) {
              synchronized (this) {
                  mDirtyFlags |= 0x2L;
              }
              return true;
          } else if (fieldId == 335) {
              synchronized (this) {
                  mDirtyFlags |= 0x4L;
              }
              return true;
          } else if (fieldId == 195) {
              synchronized (this) {
                  mDirtyFlags |= 0x8L;
              }
              return true;
          } else if (fieldId == 520) {
              synchronized (this) {
                  mDirtyFlags |= 0x10L;
              }
              return true;
          }
          return false;
      }

      @Override
      public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
          super.setLifecycleOwner(lifecycleOwner);
          toolbarContainer.setLifecycleOwner(lifecycleOwner);
      }

      @Override
      public void executeBindings() {
          long dirtyFlags = 0;
          // Flags are copied and cleared under the lock, so changes made during this pass schedule
          // another pass.
          synchronized (this) {
              dirtyFlags = mDirtyFlags;
              mDirtyFlags = 0;
          }

          FundsHomeViewModel2 vm = this.viewModel;
          String successMessage = null;
          int imageVisibility = 0;
          int progressVisibility = 0;
          FundsHomeAdapter vmModel = null;
          BaseActivity activity = null;
          boolean loading = false;

          // 0x3e is every bit except the toolbar's, so a toolbar-only change skips straight to
          // executeBindingsOn.
          if ((dirtyFlags & 0x3eL) != 0) {

              // When loading, the image is INVISIBLE and progress VISIBLE; otherwise the image is
              // VISIBLE and progress GONE. A null model counts as not loading.
              if ((dirtyFlags & 0x26L) != 0) {

                  if (vm != null) {
                      loading = vm.isLoading();
                  }
                  if ((dirtyFlags & 0x26L) != 0) {
                      if (loading) {
                          dirtyFlags |= 0x80L;
                          dirtyFlags |= 0x200L;
                      } else {
                          dirtyFlags |= 0x40L;
                          dirtyFlags |= 0x100L;
                      }
                  }

                  imageVisibility = loading ? View.INVISIBLE : View.VISIBLE;
                  progressVisibility = loading ? View.VISIBLE : View.GONE;
              }

              if ((dirtyFlags & 0x22L) != 0) {
                  if (vm != null) {
                      activity = vm.activity;
                  }
              }

              if ((dirtyFlags & 0x32L) != 0) {
                  if (vm != null) {
                      vmModel = vm.fundsHomeModel;
                  }
              }
              // A null initTopUp gives "". When the card, the auto recharge and the threshold are
              // all present, the detailed text holds the card name and last digits, the recharge
              // amount and the threshold amount. If any of them is missing, a warning is logged
              // and the generic message is used. A null model leaves the text null.
              if ((dirtyFlags & 0x2aL) != 0) {
                  if (vm != null) {
                      InitTopUp initTopUp = vm.initTopUp;
                      if (initTopUp == null) {
                          successMessage = "";
                      } else if (initTopUp.getCreditCard() != null && initTopUp.getAutoRecharge() != null
                              && initTopUp.getAutoRechargeThreshold() != null) {
                          String cardNameAndLastDigits = initTopUp.getCreditCardNameAndFourLastDigits();
                          String rechargeAmount = initTopUp.getAutoRecharge().getDisplayAmountThreshold();
                          String thresholdAmount = initTopUp.getAutoRechargeThreshold().getDisplayAmountThreshold();
                          successMessage = vm.activity.getString(R.string.auto_recharge_success_info,
                                  cardNameAndLastDigits, rechargeAmount, thresholdAmount);
                      } else {
                          Logger.warn("invalid config");
                          successMessage = vm.activity.getString(R.string.funds_success_auto_recharge_message);
                      }
                  }
              }
          }
          if ((dirtyFlags & 0x26L) != 0) {
              this.image.setVisibility(imageVisibility);
              this.progress.setVisibility(progressVisibility);
          }
          // These are set only on a full rebind: the done listener, a toolbar that always shows
          // navigation, and the fixed title.
          if ((dirtyFlags & 0x20L) != 0) {
              this.doneButton.setOnClickListener(mCallback2);
              this.toolbarContainer.setShowNavigation(true);
              this.toolbarContainer.setTitle(this.getRoot().getResources().getString(R.string.funds_auto_recharge_title));
          }
          if ((dirtyFlags & 0x2aL) != 0) {
              TextViewBindingAdapter.setText(this.subtitle, successMessage);
          }
          if ((dirtyFlags & 0x32L) != 0) {
              // The list adapter is the model's fundsHomeModel, or null when there is no model.
              this.list.setAdapter(vmModel);
          }
          if ((dirtyFlags & 0x22L) != 0) {
              this.toolbarContainer.setViewModel(activity);
          }
          ViewDataBinding.executeBindingsOn(toolbarContainer);
      }

      // Closes the screen by popping the back stack of the view model's activity
      @Override
      public final void onPositionClick(int position, View view) {
          FundsHomeViewModel2 vm = this.viewModel;
          boolean vmNotNull = (vm) != (null);
          if (vmNotNull) {
              BaseActivity activity = vm.activity;
              FragmentManager fragmentManager = activity.getSupportFragmentManager();
              // A null name with POP_BACK_STACK_INCLUSIVE pops every entry of the activity's back
              // stack, not only the top one. This requires the model's activity to be set.
              fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
          }
      }

      @Override
      public boolean setVariable(int variableId, @Nullable Object variable) {
          boolean variableSet = true;
          // As in the outer binding, 622 is the only variable id accepted.
          if (622 == variableId) {
              setViewModel((FundsHomeViewModel2) variable);
          } else {
              variableSet = false;
          }
          return variableSet;
      }

      @Override
      public void setViewModel(@Nullable FundsHomeViewModel2 vm) {
          // Observes the new model in slot 1 and sets bit 0x2, which every model-driven mask
          // includes.
          updateRegistration(1, vm);
          this.viewModel = vm;
          synchronized (this) {
              mDirtyFlags |= 0x2L;
          }
          notifyPropertyChanged(622);
          super.requestRebind();
      }
  }
}
