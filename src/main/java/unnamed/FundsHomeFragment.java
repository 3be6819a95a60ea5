package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.funds.home.FundsHomeViewModel;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The home screen's funds tab (tab 4): balance, money services and top-up tiers of
 * FundsHomeViewModel. The view model subscribes while the screen is resumed and lets go on pause.
 * HomeComponent injects it (its FundsHomeContentFragment injection was this screen).
 */
public class FundsHomeFragment extends BaseActivityFragment {
    public static final String TAG = "FundsHomeFragment";

    @Inject
    public FundsHomeViewModel viewModel;

    @Inject
    public HomeLandingFragment navigator;

    @Inject
    public ContentCardsManager brazeHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_home;
    }

    @Override
    public String getScreenName() {
        return "Funds/Home";
    }

    @Override
    public void attachViewModel() {
        if (viewModel == null && getActivity() instanceof HomeActivity) {
            ((HomeComponent) ((HomeActivity) getActivity()).component).inject(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.disposeSubscriptions();
        }
    }
}
