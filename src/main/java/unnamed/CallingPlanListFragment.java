package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The list of calling plans. Named only by the home component, which gives it the calling-plan
 * view model shared with the purchase and confirm screens.
 */
public class CallingPlanListFragment extends BaseFragment2 {

    @Inject
    public CallingPlanPresenter viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calling_plan_list;
    }

    @Override
    public void attachViewModel() {
        ((HomeComponent) ((HomeActivity) getActivity()).getComponent()).inject(this);
    }
}
