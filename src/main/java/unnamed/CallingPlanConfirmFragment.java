/*
 * Confirmation screen for a calling plan. attachViewModel injects the presenter from the host
 * activity's component, binds the plan named by the arguments and an optional auto-renew flag,
 * then sets the presenter as the layout model. Resuming resumes the presenter and refetches plans;
 * pausing cancels it.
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
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanConfirmFragment extends BaseFragment2 {

    public static final String TAG = CallingPlanConfirmFragment.class.getName();

    @Inject
    public CallingPlanPresenter presenter;
    public CallingPlanBinding binding;

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        // Without arguments or the id key no plan is bound; the lookup depends on the injection
        // just above.
        if (getArguments() != null && getArguments().containsKey("planIdExtra")) {
            CallingPlan plan = presenter.findPlan(getArguments().getString("planIdExtra"));
            // A null result or a plan of another type fails this check, leaving the plan unbound.
            if (plan instanceof CallingPlanActive) {
                binding.setCallingPlan((CallingPlanActive) plan);

                // An absent key leaves the enabled flag at the binding's default.
                if (getArguments().containsKey("planAutoRenew")) {
                    boolean autoRenew = getArguments().getBoolean("planAutoRenew");
                    binding.setEnabledFlag(autoRenew);
                }
            }
        }
        binding.setModel(presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance, and so its injected presenter, across activity recreation.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels presenter work when leaving; onResume resumes it and fetches again.
        presenter.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        presenter.fetchPlans(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calling_plan_purchase_confirm;
    }

    @Override
    public String getScreenName() {
        return "Calling Plans/Receipt";
    }
}
