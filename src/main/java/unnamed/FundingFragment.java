package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The funding history settings screen. Named only by the home component, which sets its
 * FundingViewModel and the navigator; the history loads once the screen has injected itself.
 */
public class FundingFragment extends BaseFragment2 {

    @Inject
    public FundingViewModel fundingViewModel;

    @Inject
    public HomeLandingFragment navigator;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funding;
    }

    @Override
    public void attachViewModel() {
        ((HomeComponent) ((HomeActivity) getActivity()).getComponent()).inject(this);
        fundingViewModel.loadHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fundingViewModel != null) {
            fundingViewModel.disposeSubscriptions();
        }
    }
}
