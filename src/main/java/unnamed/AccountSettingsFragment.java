package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The account settings screen of the home activity. Named only by the home component, which sets
 * the call-priority view model and the navigator with the base screen's fields.
 */
public class AccountSettingsFragment extends BaseFragment2 {

    @Inject
    public CallPriorityViewModel callPriorityViewModel;

    @Inject
    public HomeLandingFragment navigator;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_settings;
    }

    @Override
    public void attachViewModel() {
        ((HomeComponent) ((HomeActivity) getActivity()).getComponent()).inject(this);
    }
}
