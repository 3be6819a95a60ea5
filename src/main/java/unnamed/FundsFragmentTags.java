package unnamed;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The mobile top-up order screen, opened from the top-up contact list with the chosen recipient. Its
 * host's component hands it the shared order view model.
 */
public class FundsFragmentTags extends BaseFragment2 {

    public static final String TAG = FundsFragmentTags.class.getName();

    @Inject
    public HomeLandingFragment homeLandingFragment;

    @Inject
    public IMTUOrderViewModel orderViewModel;

    @Inject
    public HomeLandingFragment navigator;

    @Override
    public void attachViewModel() {
        if (getContext() instanceof HomeActivity) {
            ((HomeComponent) ((HomeActivity) getActivity()).getComponent()).inject(this);
        } else if (getContext() instanceof CallActivity) {
            ((CallComponent) ((CallActivity) getActivity()).getComponent()).injectFundsFragmentTags(this);
        } else if (getContext() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectFundsFragmentTags(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imtu_order;
    }

    @Override
    public String getScreenName() {
        return "IMTU/Order";
    }
}
