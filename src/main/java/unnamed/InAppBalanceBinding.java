/*
 * Binds a FundsInAppViewModel to a balance and purchase screen that embeds a toolbar binding
 * (footerBinding) and a promo block binding (emptyState). The item and both included bindings are
 * observed. Their changes set bits in mDirtyFlags, and executeBindings later takes and clears
 * those bits, computes only the values whose masks match, sets the matching views and then runs
 * the two included bindings. Bit 0x1000, set by invalidateAll, is part of every mask and so forces
 * a full pass. Two PositionClickListener instances carry the ids 1 and 2 that onPositionClick
 * switches on to validate a promo code or start a purchase.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.common.response.Tier;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Passes itself as the Callback2 to each PositionClickListener built in the constructor, and the
 * clicks are handled in onPositionClick.
 */
public class InAppBalanceBinding extends InAppBalanceBindingBase implements PositionClickListener.Callback2 {

    /**
     * Describes 15 view slots, with the two includes registered under slots 0 and 1 in the static
     * block below.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(15);
    /**
     * Maps views that carry only an id to slots 10 to 14, so mapBindings can put them in the array
     * by id.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // The include inside slot 0 fills slot 8, the ToolbarBinding used as footerBinding. The
        // include inside slot 1 fills slot 9, the promo block's TextFieldBindingBase used as emptyState.
        includedLayouts.setIncludes(0, new String[] {"toolbar_boss_no_shadow"}, new int[] {8}, new int[] {R.layout.toolbar_boss_no_shadow});
        includedLayouts.setIncludes(1, new String[] {"layout_boss_promo"}, new int[] {9}, new int[] {R.layout.layout_boss_promo});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.in_app_balance_label, 10);
        viewIdMap.put(R.id.in_app_left_guideline, 11);
        viewIdMap.put(R.id.in_app_right_guideline, 12);
        viewIdMap.put(R.id.in_app_info, 13);
        viewIdMap.put(R.id.in_app_disclaimer, 14);
    }

    @NonNull
    public final TextView balanceLabel;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    /**
     * Collects the views under root into a 15-entry array, using includedLayouts for slots 8 and 9
     * and viewIdMap for slots 10 to 14, and passes it on.
     */
    public InAppBalanceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
    }

    private InAppBalanceBinding(DataBindingComponent bindingComponent, View root, Object[] map) {
        // The 3 is the count of observed local fields, matching the cases 0 (footerBinding), 1
        // (emptyState) and 2 (item) in onFieldChange. The casts fix which slot feeds which base
        // field.
        super(bindingComponent, root, 3
        , (TextView) map[6]
        , (TextView) map[10]
        , (TextView) map[2]
        , (TextView) map[5]
        , (TextView) map[14]
        , (TextView) map[13]
        , (Guideline) map[11]
        , (RecyclerView) map[4]
        , (TextFieldBindingBase) map[9]
        , (Guideline) map[12]
        , (ToolbarBinding) map[8]
        );
        // Tags are reset to null once the views have been placed in the array.
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.detail.setTag(null);
        this.list.setTag(null);
        // Links the included promo binding to this one, and footerBinding is linked the same way
        // below.
        setContainedBinding(this.emptyState);
        ((LinearLayout) map[0]).setTag(null);
        ((ConstraintLayout) map[1]).setTag(null);
        // Slot 3 is kept in this class rather than the base class, and its text and visibility
        // follow the item's currency code.
        this.balanceLabel = (TextView) map[3];
        this.balanceLabel.setTag(null);
        this.progressBar = (ProgressBar) map[7];
        this.progressBar.setTag(null);
        setContainedBinding(this.footerBinding);
        setRootTag(root);
        // Ids 1 and 2 are the cases in onPositionClick. The listeners must exist before
        // invalidateAll, because the full pass it requests attaches them to the views.
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // Replacing the flags rather than OR-ing into them is enough, because 0x1000
                    // is in every mask tested in executeBindings.
                    mDirtyFlags = 0x1000L;
        }
        // The included bindings are invalidated too, so their own views are rebound as well.
        footerBinding.invalidateAll();
        emptyState.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work in either included binding also counts, so callers see the three layouts as
     * one.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 622 is accepted and passed to setItem, and any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (622 == variableId) {
            setItem((FundsInAppViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Observes the new item as local field 2, so its property changes reach onChangeItem. Bit 0x4
     * is in every item mask, so all item-driven views are refreshed.
     */
    @Override
    public void setItem(@Nullable FundsInAppViewModel Item) {
        updateRegistration(2, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is passed to both included bindings.
        footerBinding.setLifecycleOwner(lifecycleOwner);
        emptyState.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateRegistration, and the method returns true only when
     * a dirty bit was set.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFooterBinding((ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeEmptyState((TextFieldBindingBase) object, fieldId);
            case 2 :
                return onChangeItem((FundsInAppViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole included binding, sets bit 0x1. No mask in
     * executeBindings contains 0x1, so such a pass only reaches the executeBindingsOn calls at its
     * end.
     */
    private boolean onChangeFooterBinding(ToolbarBinding FooterBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like onChangeFooterBinding for the promo block, using bit 0x2.
     */
    private boolean onChangeEmptyState(TextFieldBindingBase EmptyState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property id gets its own bit, which executeBindings maps to views: 540 to
     * showNavigation (0x8), 68 to the subtitle (0x10), 178 to the balance label (0x20), 580 and
     * 306 to the list (0x40, 0x80), 163 to the detail text (0x100), 376 to the enabled state
     * (0x200), 476 to the title text (0x400) and 335 to the loading swap (0x800). Unknown ids
     * return false.
     */
    private boolean onChangeItem(FundsInAppViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 540) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 178) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 580) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 306) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 163) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 376) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 476) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 335) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are read and cleared in one locked step, so a change that arrives during this pass
        // sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FundsInAppViewModel item = this.item;
        int progressVisibility;
        String itemTitleText;
        String itemCostLabel;
        String itemConfirmLabel;
        BaseActivity itemActivity;
        boolean itemShowProgress;
        int purchaseVisibility;
        boolean purchaseEnabled;
        int balanceVisibility;
        String itemBalanceText;
        FundingTierAdapter itemTierAdapter;
        List<Tier> itemTiers;

        // 0x1ffc covers every item bit plus 0x1000. When only 0x1 or 0x2 is set, the defaults in
        // the else branch are used and no view setter below runs.
        if ((dirtyFlags & 0x1ffcL) != 0) {
            if ((dirtyFlags & 0x1804L) != 0) {
                boolean itemLoading;
                // A null item counts as not loading.
                if (item != null) {
                    itemLoading = item.isLoading();
                } else {
                    itemLoading = false;
                }
                if (itemLoading) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                } else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                // while loading the progress bar replaces the purchase button
                purchaseVisibility = itemLoading ? View.INVISIBLE : View.VISIBLE;
                // INVISIBLE, not GONE, keeps the space of both views in the layout while they
                // swap.
                progressVisibility = itemLoading ? View.VISIBLE : View.INVISIBLE;
            } else {
                // These placeholders are never applied, since the setters use the same 0x1804
                // mask.
                progressVisibility = 0;
                purchaseVisibility = 0;
            }
            itemTitleText = (dirtyFlags & 0x1014L) != 0 && item != null ? item.getBalanceDisplay() : null;
            // For example, a loaded item with a selected tier enables the title. While loading, or
            // when getTier() is null, it is disabled.
            if ((dirtyFlags & 0x1204L) != 0 && item != null && !item.isLoading() && item.getTier() != null) {
                purchaseEnabled = true;
            } else {
                purchaseEnabled = false;
            }
            // showNavigation is read for the footer's setShowNavigation.
            if ((dirtyFlags & 0x100cL) != 0 && item != null) {
                itemShowProgress = item.showNavigation;
            } else {
                itemShowProgress = false;
            }
            // The adapter and the tiers are read together because the list binding under 0x10c4
            // needs both, and either 0x40 or 0x80 triggers it.
            if ((dirtyFlags & 0x10c4L) != 0 && item != null) {
                itemTierAdapter = item.tierProvider;
                itemTiers = item.getTiers();
            } else {
                itemTierAdapter = null;
                itemTiers = null;
            }
            // activity becomes footerBinding's view model.
            if ((dirtyFlags & 0x1004L) != 0 && item != null) {
                itemActivity = item.activity;
            } else {
                itemActivity = null;
            }
            itemCostLabel = (dirtyFlags & 0x1104L) != 0 && item != null ? item.costLabel : null;
            if ((dirtyFlags & 0x1024L) != 0) {
                if (item != null) {
                    // For example, a null currency code or a null item makes the label GONE with
                    // null text. Any non-null code, even an empty one, makes it VISIBLE.
                    itemBalanceText = item.getCurrencyCode();
                } else {
                    itemBalanceText = null;
                }
                boolean balanceMissing = itemBalanceText == null;
                if (balanceMissing) {
                        dirtyFlags |= 0x10000L;
                } else {
                        dirtyFlags |= 0x8000L;
                }
                balanceVisibility = balanceMissing ? View.GONE : View.VISIBLE;
            } else {
                itemBalanceText = null;
                balanceVisibility = 0;
            }
            if ((dirtyFlags & 0x1404L) != 0 && item != null) {
                itemConfirmLabel = item.confirmLabel;
            } else {
                itemConfirmLabel = null;
            }
        } else {
            // Defaults for a pass with no item bits. None of them are applied, as every setter
            // below tests a mask inside 0x1ffc.
            itemTiers = null;
            itemTitleText = null;
            itemTierAdapter = null;
            itemCostLabel = null;
            itemConfirmLabel = null;
            itemActivity = null;
            itemBalanceText = null;
            progressVisibility = 0;
            purchaseVisibility = 0;
            purchaseEnabled = false;
            balanceVisibility = 0;
            itemShowProgress = false;
        }

        // Bit 0x200, 0x4 or 0x1000 updates the title's enabled state.
        if ((dirtyFlags & 0x1204L) != 0) {
            this.title.setEnabled(purchaseEnabled);
        }
        // Runs only on a full pass. The title gets the id 2 click, the promo block gets the id 1
        // click handler, and the footer's subtitle is set from a string resource.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.title.setOnClickListener(mCallback2);
            this.emptyState.setClickHandler(this.mCallback1);
            this.footerBinding.setSubtitle(getRoot().getResources().getString(R.string.funds_home_balance_label));
        }
        if ((dirtyFlags & 0x1404L) != 0) {
            // The title shows confirmLabel.
            TextViewBindingAdapter.setText(this.title, itemConfirmLabel);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            // Loading hides the title and shows the progress bar, and the reverse otherwise.
            this.title.setVisibility(purchaseVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1014L) != 0) {
            // The subtitle shows getBalanceDisplay(), and the detail view below shows costLabel.
            TextViewBindingAdapter.setText(this.subtitle, itemTitleText);
        }
        if ((dirtyFlags & 0x1104L) != 0) {
            TextViewBindingAdapter.setText(this.detail, itemCostLabel);
        }
        if ((dirtyFlags & 0x10c4L) != 0) {
            // The list is rebound with the current tiers and the tierProvider adapter, and a null
            // item gives null for both.
            BindingAdapters.bindItems(this.list, itemTiers, itemTierAdapter, false, 0);
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            // The promo block gets the whole item as its view model, while the footer gets only
            // the item's activity.
            this.emptyState.setViewModel(item);
            this.footerBinding.setViewModel(itemActivity);
        }
        if ((dirtyFlags & 0x1024L) != 0) {
            TextViewBindingAdapter.setText(this.balanceLabel, itemBalanceText);
            this.balanceLabel.setVisibility(balanceVisibility);
        }
        if ((dirtyFlags & 0x100cL) != 0) {
            this.footerBinding.setShowNavigation(itemShowProgress);
        }
        // The included bindings run after this layout's setters on every pass, including when no
        // local bits were set.
        executeBindingsOn(footerBinding);
        executeBindingsOn(emptyState);
    }

    /**
     * callbackArg_0 is the id given to the listener: 1 comes from the promo block's handler and 2
     * from the title. Other ids do nothing, and a null item ignores the click.
     */
    @Override
    public final void onPositionClick(int callbackArg_0, View callbackArg_1) {
        switch(callbackArg_0) {
            case 1: {
                FundsInAppViewModel item = this.item;
                if (item != null) {
                    Tier selectedTier = item.getTier();
                    Long selectedTierSendValue;
                    // selectedTierSendValue ends up null only when no tier is selected.
                    if (selectedTier != null) {
                        selectedTierSendValue = (long) selectedTier.sendValue();
                    } else {
                        selectedTierSendValue = null;
                    }
                    if (selectedTierSendValue == null) {
                        // With no tier selected, the error is reported and
                        // handlePurchaseError(null) runs, and no validation is started.
                        ErrorReporter.report("selectedTier unexpectedly null");
                        item.handlePurchaseError(null);
                    } else {
                        String couponCode = item.phoneNumber;
                        // The code is validated (validate only) when one is typed in the promo
                        // field (it writes phoneNumber) and no promo is applied yet. Otherwise the
                        // click does nothing.
                        if (couponCode != null && couponCode.length() != 0) {
                            if (item.promoResult == null) {
                                item.validatePromo(item.new PromoValidationSubscriber(true), selectedTierSendValue, selectedTier.currency(), true);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                FundsInAppViewModel item = this.item;
                if (item != null) {
                    String couponCode = item.phoneNumber;
                    // With no promo code, the purchase flow is started. With one, the code is
                    // validated first and a valid code starts the purchase (PromoValidationSubscriber(false)).
                    if (couponCode == null || couponCode.length() == 0) {
                        item.startPurchase();
                    } else {
                        // Reads the selected tier's send value and currency. The title that fires
                        // this click is enabled only while getTier() is non-null and the item is
                        // not loading.
                        item.validatePromo(item.new PromoValidationSubscriber(false), item.getTier().sendValue(), item.getTier().currency(), true);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
