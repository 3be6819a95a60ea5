package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The credit-card top-up confirmation: the amounts to pick from, the saved card, auto-recharge
 * and promo blocks, the pay-using row (the other payment options) and the add button that sends
 * the top-up. FundsConfirmTopUpBinding binds it; its host's component builds a
 * FundsTopUpViewModel for it.
 */
public class FundsTopUpFragment extends BaseFragment2 {

    public static final String TAG = FundsTopUpFragment.class.getName();

    @Inject
    public FundsTopUpViewModel viewModel;

    public FundsConfirmTopUpBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the injected view model and its top-up stream survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public void attachViewModel() {
        if (viewModel == null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        }
        binding = DataBindingUtil.bind(requireView());
        binding.setViewModel(viewModel);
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
            viewModel.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_top_up_payments4;
    }

    @Override
    public String getScreenName() {
        return "Top Up/Credit Card Confirm";
    }
}
