package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The share-funds screen, opened from the boss-share hub card (AdHubCard) under TAG. The home
 * component gives it the BossShareFundsViewModel shared with BossShareAmountFragment.
 */
public class FundsShareFragment extends BaseFragment2 {

    public static final String TAG = FundsShareFragment.class.getName();

    @Inject
    public DeepLinkHandler deepLinkHandler;

    @Inject
    public BossShareFundsViewModel viewModel;

    @Inject
    public HomeLandingFragment navigator;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_share;
    }

    @Override
    public void attachViewModel() {
        ((HomeComponent) ((HomeActivity) getActivity()).getComponent()).inject(this);
    }
}
