package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.funds.home.FundsHomeViewModel;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The home screen's funds tab (tab 4): balance, money services and top-up tiers of
 * FundsHomeViewModel. The view model subscribes while the screen is resumed and lets go on pause.
 * HomeComponent injects it (its FundsHomeContentFragment injection was this screen); FundsHomeBinding
 * binds it to the view, and FundsHomeBinding2 to the pager's calling plans page.
 */
public class FundsHomeFragment extends BaseActivityFragment {
    public static final String TAG = "FundsHomeFragment";

    @Inject
    public FundsHomeViewModel viewModel;

    @Inject
    public HomeLandingFragment navigator;

    @Inject
    public ContentCardsManager brazeHelper;

    public FundsHomeBinding binding;

    public FundsHomeBinding2 plansBinding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_home;
    }

    @Override
    public String getScreenName() {
        return "Funds";
    }

    @Override
    public void attachViewModel() {
        if (viewModel == null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).component.inject(this);
        }
        binding.setViewModel(viewModel);
        plansBinding.setViewModel(viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        // The pager's second page, the calling plans (FundsHomeViewState shows it while the account has plans).
        plansBinding = DataBindingUtil.inflate(inflater, R.layout.layout_funds_calling_plans, binding.bannerPager, false);
        binding.bannerPager.addView(plansBinding.getRoot());
        return view;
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
