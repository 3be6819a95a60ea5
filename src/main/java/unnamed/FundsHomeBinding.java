/*
 * Binds a FundsHomeViewModel to a layout of two lists, an empty view, a banner pager and three
 * included bindings, and recomputes only the views whose inputs changed. Model property changes
 * and changes in the included bindings arrive in onFieldChange, which sets one bit per field in
 * mDirtyFlags under a lock. setViewModel and invalidateAll set broader bits and request a rebind.
 * executeBindings then snapshots and clears the flags, derives values from the model for each mask
 * that is hit, applies them to the views, and finally executes the included bindings. Clicks from
 * the secondary button and the title reach onPositionClick with ids 1 and 2.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obnezo.app.home.funds.home.FundsHomeAdapter;
import com.obnezo.app.home.funds.home.FundsHomeViewModel;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.common.currency.CurrencyAmount;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class FundsHomeBinding extends FundsHomeBindingBase implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView titleText;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback3;

    /**
     * Bits 0x1 to 0x2000 record what changed and 0x4000 means a full rebind. -1 sets every bit
     * until invalidateAll, called by the constructor, replaces it.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"toolbar_boss_funds"}, new int[]{8}, new int[]{R.layout.toolbar_boss_funds});
        sIncludes.setIncludes(1,
                new String[]{"card_crm_banner", "card_crm_banner"},
                new int[]{9, 10},
                new int[]{R.layout.card_crm_banner, R.layout.card_crm_banner});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.funds_home_scroll_view, 11);
        sViewsWithIds.put(R.id.tab, 12);
    }

    public FundsHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 13-slot array from the view tree: slots 0 to 7 are bound views, 8 to
        // 10 are included bindings, and 11 and 12 are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FundsHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields; onFieldChange handles ids 0 to 3.
        super(bindingComponent, root, 4
                , (CardCrmBannerBinding) bindings[10]
                , (CardCrmBannerBinding) bindings[9]
                , (FrameLayout) bindings[3]
                , (NestedScrollView) bindings[11]
                , (RecyclerView) bindings[7]
                , (TextView) bindings[6]
                , (RecyclerView) bindings[5]
                , (TabLayout) bindings[12]
                , (FundingTierItemBinding) bindings[8]
                , (ViewPager) bindings[2]
                );
        // Registering the included bindings ties their updates and lifecycle to this parent
        // binding.
        setContainedBinding(this.bottomBannerBinding);
        setContainedBinding(this.topBannerBinding);
        // Clears the binding tags once the views are mapped, so the tags are not read again.
        this.secondaryButton.setTag(null);
        this.homeList.setTag(null);
        this.emptyView.setTag(null);
        this.tierList.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        setContainedBinding(this.filterBinding);
        this.bannerPager.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 1);
        // Marks everything dirty and requests the first bind.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to the included bindings so their observation follows the same
        // lifecycle as this one.
        filterBinding.setLifecycleOwner(lifecycleOwner);
        topBannerBinding.setLifecycleOwner(lifecycleOwner);
        bottomBannerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 622 is the same variable id that setViewModel notifies; any other id is left unset and
        // false is returned.
        if (622 == variableId) {
            setViewModel((FundsHomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FundsHomeViewModel ViewModel) {
        // Local field 3 now observes the new model, so its property changes reach onFieldChange
        // with localFieldId 3.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x8 falls inside every model-derived mask, so all values read from the model are
            // recomputed; the 0x4000-only listener setup is not repeated.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 2 are the included bindings and 3 is the view model, matching the
        // updateRegistration slots.
        switch (localFieldId) {
            case 0:
                return onChangeBottomBannerBinding((CardCrmBannerBinding) object, fieldId);
            case 1:
                return onChangeFilterBinding((FundingTierItemBinding) object, fieldId);
            case 2:
                return onChangeTopBannerBinding((CardCrmBannerBinding) object, fieldId);
            case 3:
                return onChangeViewModel((FundsHomeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBottomBannerBinding(CardCrmBannerBinding BottomBannerBinding, int fieldId) {
        // Bits 0x1, 0x2 and 0x4 fall outside every mask in executeBindings; they only make the
        // pass run, and the included bindings then refresh through executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFilterBinding(FundingTierItemBinding FilterBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTopBannerBinding(CardCrmBannerBinding TopBannerBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(FundsHomeViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed and sets the same 0x8 bit as setViewModel. Each
        // other id sets its own bit, which executeBindings tests through its masks.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 258) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 541) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 313) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 440) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 580) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 284) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 489) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 442) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 520) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 441) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the same lock the setters use, so a change made
        // during this pass sets new bits and triggers another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FundsHomeViewModel viewModel = this.viewModel;
        FundingTierAdapter tierProvider;
        int selectedTierIndex;
        List<Tier> viewModelTiers;
        BaseActivity viewModelContext;
        FundsHomeAdapter viewModelAdapter;
        boolean adapterEmpty;
        boolean noTiersLoaded;
        BannerInfo viewModelTopBanner;
        int topBannerVisibility;
        BannerInfo viewModelBottomBanner;
        int bottomBannerVisibility;
        int titleVisibility;
        FundsHomeViewState viewState;

        // 0x7ff8 covers the model bits and the full-rebind bit, so the model is not read when only
        // an included binding changed. Bits above 0x4000 are never stored back; they only mark in
        // the local copy which branch was taken.
        if ((dirtyFlags & 0x7ff8L) != 0L) {
            // Mask 0x4088 is field 440, a model replacement or a full rebind. The 0 written on a
            // miss is never applied, because the matching setter is guarded by the same mask.
            if ((dirtyFlags & 0x4088L) != 0L) {
                boolean showTitle = viewModel != null && viewModel.shouldShowTitle();
                dirtyFlags |= showTitle ? 0x4000000L : 0x2000000L;
                titleVisibility = showTitle ? View.VISIBLE : View.GONE;
            } else {
                titleVisibility = 0;
            }
            // Mask 0x4708 covers fields 580, 284 and 489. The index starts at 0 and becomes the
            // first credit-card product whose sendValue equals the default top-up amount. Example:
            // send values 10, 20, 50 with a default of 20 give index 1; no match leaves 0.
            if ((dirtyFlags & 0x4708L) != 0L && viewModel != null) {
                tierProvider = viewModel.tierProvider;
                // preselect the tier whose value matches the default top-up amount
                selectedTierIndex = 0;
                InitTopUp initTopUp = viewModel.initTopUp;
                if (initTopUp != null && initTopUp.getCreditCardTopUpDefaultAmount() != null
                        && viewModel.creditCardProducts != null) {
                    CurrencyAmount defaultAmount = viewModel.initTopUp.getCreditCardTopUpDefaultAmount();
                    if (defaultAmount != null) {
                        List<CreditCardProduct> products = viewModel.creditCardProducts.getTiers();
                        for (int index = 0; index < products.size(); index++) {
                            if (products.get(index).sendValue() == defaultAmount.getAmount()) {
                                selectedTierIndex = index;
                                break;
                            }
                        }
                    }
                }
                // The tier list bound below is viewModel.tiers, while the index above is found in
                // creditCardProducts.getTiers().
                viewModelTiers = viewModel.tiers;
            } else {
                viewModelTiers = null;
                selectedTierIndex = 0;
                tierProvider = null;
            }
            if ((dirtyFlags & 0x4008L) != 0L && viewModel != null) {
                viewModelContext = viewModel.activity;
            } else {
                viewModelContext = null;
            }
            // Field 258 selects the view state; its mode is set to 1 on every pass that hits this
            // mask.
            if ((dirtyFlags & 0x4018L) != 0L && viewModel != null) {
                viewState = viewModel.viewState;
                viewState.mode = 1;
            } else {
                viewState = null;
            }
            // A null model or adapter counts as 0 items, so adapterEmpty is true. The 0x10000 bit
            // records that result.
            if ((dirtyFlags & 0x5048L) != 0L) {
                viewModelAdapter = viewModel != null ? viewModel.adapter : null;
                adapterEmpty = (viewModelAdapter != null ? viewModelAdapter.getItemCount() : 0) == 0;
                dirtyFlags |= adapterEmpty ? 0x10000L : 0x8000L;
            } else {
                viewModelAdapter = null;
                adapterEmpty = false;
            }
            // True unless the model has credit-card products or in-app tiers; the 0x800000 bit
            // records the false case.
            if ((dirtyFlags & 0x4068L) != 0L) {
                noTiersLoaded = !(viewModel != null
                        && (viewModel.creditCardProducts != null || viewModel.inAppTiers != null));
                dirtyFlags |= noTiersLoaded ? 0x1000000L : 0x800000L;
            } else {
                noTiersLoaded = false;
            }
            // A non-null top banner makes its included view VISIBLE, and a null one makes it GONE.
            if ((dirtyFlags & 0x4808L) != 0L) {
                viewModelTopBanner = viewModel != null ? viewModel.topBanner : null;
                boolean hasTopBanner = viewModelTopBanner != null;
                dirtyFlags |= hasTopBanner ? 0x100000L : 0x80000L;
                topBannerVisibility = hasTopBanner ? View.VISIBLE : View.GONE;
            } else {
                topBannerVisibility = 0;
                viewModelTopBanner = null;
            }
            // Same rule for the bottom banner, driven by field 441.
            if ((dirtyFlags & 0x6008L) != 0L) {
                viewModelBottomBanner = viewModel != null ? viewModel.bottomBanner : null;
                boolean hasBottomBanner = viewModelBottomBanner != null;
                dirtyFlags |= hasBottomBanner ? 0x400000L : 0x200000L;
                bottomBannerVisibility = hasBottomBanner ? View.VISIBLE : View.GONE;
            } else {
                viewModelBottomBanner = null;
                bottomBannerVisibility = 0;
            }
        } else {
            viewModelBottomBanner = null;
            bottomBannerVisibility = 0;
            titleVisibility = 0;
            viewModelTiers = null;
            selectedTierIndex = 0;
            viewModelContext = null;
            viewState = null;
            topBannerVisibility = 0;
            tierProvider = null;
            noTiersLoaded = false;
            viewModelTopBanner = null;
            viewModelAdapter = null;
            adapterEmpty = false;
        }
        // 0x810000 means the adapter was empty or tiers were loaded, the only cases where loading
        // can change a result below. Example: a non-empty adapter with no tiers loaded skips
        // reading loading at all.
        boolean viewModelLoading = (dirtyFlags & 0x810000L) != 0L && viewModel != null && viewModel.loading;
        int emptyViewVisibility;
        if ((dirtyFlags & 0x5048L) != 0L) {
            boolean emptyAndLoading = adapterEmpty && viewModelLoading;
            dirtyFlags |= emptyAndLoading ? 0x40000L : 0x20000L;
            // The empty view turns INVISIBLE only while the adapter is empty and loading. A null
            // model gives empty and not loading, so it stays VISIBLE.
            emptyViewVisibility = emptyAndLoading ? View.INVISIBLE : View.VISIBLE;
        } else {
            emptyViewVisibility = 0;
        }
        int tierViewsVisibility;
        if ((dirtyFlags & 0x4068L) != 0L) {
            // The secondary button and the tier list are hidden when no tiers are loaded or while
            // loading is in progress.
            boolean hideTierViews = noTiersLoaded || viewModelLoading;
            dirtyFlags |= hideTierViews ? 0x10000000L : 0x8000000L;
            tierViewsVisibility = hideTierViews ? View.INVISIBLE : View.VISIBLE;
        } else {
            tierViewsVisibility = 0;
        }
        if ((dirtyFlags & 0x6008L) != 0L) {
            this.bottomBannerBinding.getRoot().setVisibility(bottomBannerVisibility);
            this.bottomBannerBinding.setItem(viewModelBottomBanner);
        }
        if ((dirtyFlags & 0x4008L) != 0L) {
            this.bottomBannerBinding.setContext(viewModelContext);
            this.topBannerBinding.setContext(viewModelContext);
            this.filterBinding.setItem(viewModel);
        }
        if ((dirtyFlags & 0x4808L) != 0L) {
            this.topBannerBinding.getRoot().setVisibility(topBannerVisibility);
            this.topBannerBinding.setItem(viewModelTopBanner);
        }
        // Listeners never change, and the filter is reset to null, only on a full rebind.
        if ((dirtyFlags & 0x4000L) != 0L) {
            this.secondaryButton.setOnClickListener(mCallback3);
            this.titleText.setOnClickListener(mCallback4);
            this.filterBinding.setFilter(null);
        }
        if ((dirtyFlags & 0x4068L) != 0L) {
            this.secondaryButton.setVisibility(tierViewsVisibility);
            this.tierList.setVisibility(tierViewsVisibility);
        }
        // Mask 0x5008 leaves out field 313, so a loading change alone does not reset the list
        // adapter.
        if ((dirtyFlags & 0x5008L) != 0L) {
            this.homeList.setAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 0x5048L) != 0L) {
            this.emptyView.setVisibility(emptyViewVisibility);
        }
        if ((dirtyFlags & 0x4708L) != 0L) {
            BindingAdapters.bindItems(this.tierList, viewModelTiers, tierProvider, false, selectedTierIndex);
        }
        if ((dirtyFlags & 0x4088L) != 0L) {
            this.titleText.setVisibility(titleVisibility);
        }

        if ((dirtyFlags & 0x4018L) != 0L) {
            final ViewPager pager = this.bannerPager;
            final NestedScrollView horizontalScrollView = this.pagerScroll;

            pager.setAdapter(viewState);
            // The pager's scroll container shows only when the view state has more than one page;
            // a null view state hides it.
            if (viewState != null && viewState.getCount() > 1) {
                horizontalScrollView.setVisibility(View.VISIBLE);
            } else {
                horizontalScrollView.setVisibility(View.GONE);
            }
        }
        // Included bindings run last, after the parent has passed them their items and context.
        executeBindingsOn(filterBinding);
        executeBindingsOn(topBannerBinding);
        executeBindingsOn(bottomBannerBinding);
    }

    @Override
    public final void onPositionClick(int position, View callbackArg_0) {
        switch (position) {
            case 1:
            {
                // localize variables for thread safety
                com.obnezo.app.home.funds.home.FundsHomeViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Id 1 is the secondary button and opens payment with false; id 2 is the title
                    // and passes true.
                    viewModel.navigateToPayment(null, false);
                }
                break;
            }
            case 2:
            {
                // localize variables for thread safety
                com.obnezo.app.home.funds.home.FundsHomeViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.navigateToPayment(null, true);
                }
                break;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The flags are replaced, not combined; 0x4000 hits every mask, so the next pass
                // rebinds everything.
                mDirtyFlags = 0x4000L;
        }
        filterBinding.invalidateAll();
        topBannerBinding.invalidateAll();
        bottomBannerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work here or in any included binding counts; the own flags are checked first,
        // under the lock.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (filterBinding.hasPendingBindings()) {
            return true;
        }
        if (topBannerBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBannerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

}
