package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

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

    /** The screen's binding (FundingSettingsBinding); null while the layout has no binding. */
    public FundingSettingsBindingBase binding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funding;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        if (binding != null) {
            binding.setViewModel(fundingViewModel);
        }
        fundingViewModel.loadHistory();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fundingViewModel != null) {
            fundingViewModel.disposeSubscriptions();
        }
    }
}
