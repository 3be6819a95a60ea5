/*
 * Fragment for the blocked-users screen. The base class inflates fragment_blocked_users, and
 * onCreateView binds that view. attachViewModel then injects from the HomeActivity component and
 * links a BlockedContactsViewModel to the binding. The view model's subscription follows the
 * resume/pause cycle.
 */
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

public class BlockedUsersFragment extends BaseActivityFragment {
    public static final String TAG = BlockedUsersFragment.class.getName();
    @Inject
    public HomeLandingFragment settingsRepo;
    @Inject
    public BlockedContactsViewModel viewModel;
    public BaseSettingsBinding binding;

    /**
     * The host must be a HomeActivity, or the cast throws. binding must already be set by
     * onCreateView. Injection has to run first, because the next two lines read the injected
     * fields.
     */
    @Override
    public void attachViewModel() {
        ((HomeActivity) getHostActivity()).getComponent().inject(this);
        viewModel.navigator = settingsRepo;
        binding.setViewModel(viewModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(v);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view model stops here and subscribes again in onResume, so it listens only while the
        // screen is in front.
        viewModel.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.subscribe2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blocked_users;
    }

    @Override
    public String getScreenName() {
        return "Settings/Blocked";
    }
}
