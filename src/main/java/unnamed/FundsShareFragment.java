package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The share-funds screen, opened from the boss-share hub card (AdHubCard) and the funds tab's
 * boss-share tile under TAG: the contact list (ShareSelectBinding), whose rows start the transfer.
 * The home component gives it the BossShareFundsViewModel shared with BossShareAmountFragment,
 * which loads while the screen is resumed, as on the amount screen.
 */
public class FundsShareFragment extends BaseFragment2 {

    public static final String TAG = FundsShareFragment.class.getName();

    @Inject
    public DeepLinkHandler deepLinkHandler;

    @Inject
    public BossShareFundsViewModel viewModel;

    @Inject
    public HomeLandingFragment navigator;

    public ShareSelectBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_share;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        binding.setViewModel(viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.disposeAll();
    }
}
