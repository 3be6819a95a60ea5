/*
 * Fragment for confirming a calling-plan purchase. onCreateView binds the inflated view.
 * attachViewModel then injects the presenter through the HomeActivity component and fills the
 * binding from the fragment arguments. onResume resumes the presenter and fetches plans with true,
 * and onPause calls cancel on it.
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

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class PurchaseCallingPlanFragment extends BaseFragment2 {

    @Inject
    public CallingPlanPresenter viewModel;
    public BaseCallingPlanDetailBinding binding;

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);

        if (getArguments() != null) {
            if(getArguments().containsKey("planIdExtra")) {
                String planId = getArguments().getString("planIdExtra");
                // If the presenter does not find the plan id, the binding's plan is left unset.
                CallingPlan plan = viewModel.findPlan(planId);
                if(plan != null) {
                    binding.setCallingPlan(plan);
                }
            }
            // Auto-renew is false when the key is missing; with no arguments at all, setSubscribed
            // is not called.
            boolean autoRenew = getArguments().containsKey("planAutoRenew") && getArguments().getBoolean("planAutoRenew");
            binding.setSubscribed(autoRenew);
        }

        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and so its injected presenter, is kept across activity
        // recreation.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onPause(){
        super.onPause();
        viewModel.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        viewModel.onResume();
        viewModel.fetchPlans(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase_calling_plan;
    }

    @Override
    public String getScreenName() {
        return "Calling Plans/Confirm";
    }
}
