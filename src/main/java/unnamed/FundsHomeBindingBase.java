package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.obnezo.app.home.funds.home.FundsHomeViewModel;

/**
 * Base of FundsHomeBinding: the funds home screen (banner pager, tier list, home list, filter, two CRM banners).
 * Written from its Impl (funds_home_scroll_view, tab).
 */
public abstract class FundsHomeBindingBase extends ViewDataBinding {
    @NonNull
    public final CardCrmBannerBinding bottomBannerBinding;
    @NonNull
    public final CardCrmBannerBinding topBannerBinding;
    @NonNull
    public final FrameLayout secondaryButton;
    @NonNull
    public final NestedScrollView pagerScroll;
    @NonNull
    public final RecyclerView homeList;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final RecyclerView tierList;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final FundingTierItemBinding filterBinding;
    @NonNull
    public final ViewPager bannerPager;
    @Bindable
    protected FundsHomeViewModel viewModel;

    protected FundsHomeBindingBase(Object bindingComponent, View root, int localFieldCount, CardCrmBannerBinding bottomBannerBinding, CardCrmBannerBinding topBannerBinding, FrameLayout secondaryButton, NestedScrollView pagerScroll, RecyclerView homeList, TextView emptyView, RecyclerView tierList, TabLayout tabLayout, FundingTierItemBinding filterBinding, ViewPager bannerPager) {
        super(bindingComponent, root, localFieldCount);
        this.bottomBannerBinding = bottomBannerBinding;
        this.topBannerBinding = topBannerBinding;
        this.secondaryButton = secondaryButton;
        this.pagerScroll = pagerScroll;
        this.homeList = homeList;
        this.emptyView = emptyView;
        this.tierList = tierList;
        this.tabLayout = tabLayout;
        this.filterBinding = filterBinding;
        this.bannerPager = bannerPager;
    }

    public abstract void setViewModel(@Nullable FundsHomeViewModel value);
}
