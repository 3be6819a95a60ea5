/*
 * Phone-number input screen backed by an injected AddCallingPlanContactViewModel, which it
 * prepares and binds. onCreate retains the instance and raises needsReset, so the next
 * attachViewModel clears the view model's contact, numbers, country and flags once per fragment
 * instance. attachViewModel can then load a CallingPlan from the arguments before binding the view
 * model to the layout. onResume and onPause start and stop the view model's updates.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDestination;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class InputNumberFragment extends BaseFragment2 {

    public static final String TAG = InputNumberFragment.class.getName();
    public CountryPhoneBinding binding;

    @Inject
    public HomeLandingFragment sessionManager;

    @Inject
    public AddCallingPlanContactViewModel viewModel;

    public boolean needsReset;


    @Override
    public void attachViewModel() {
        // Injection goes through the component of whichever host activity matches, and it must run
        // before viewModel or sessionManager are used below, since both are filled in by
        // injection.
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        } else if (getContext() instanceof CallActivity) {
            ((CallComponent) ((CallActivity) getActivity()).getComponent()).injectInputNumberFragment(this);
        } else if (getContext() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectInputNumberFragment(this);
        }

        if(needsReset) {
            viewModel.selectedContactId = null;
            viewModel.pendingNumbers = null;
            viewModel.countryCode = "US";
            viewModel.phoneNumber = null;
            viewModel.contactInput.setPhoneNumber(null);
            viewModel.loading = false;
            viewModel.pendingRefresh = false;
            needsReset = false;
        }

        if(getArguments() != null && getArguments().containsKey("EXTRA_CALLING_PLAN")) {
            CallingPlan plan = (CallingPlan) getArguments().getParcelable("EXTRA_CALLING_PLAN");
            if(plan != null) {
                viewModel.callingPlan = plan;
                CallingPlanDestination[] destinations = plan.getCallingPlanDetail().getDestinations();
                // pendingNumbers is replaced with the plan's destination country codes in their
                // order; for example, destinations for GB and FR give ["GB", "FR"].
                viewModel.pendingNumbers = new String[destinations.length];
                int i = 0;
                for (CallingPlanDestination destination : destinations) {
                    viewModel.pendingNumbers[i] = destination.getCountryCode();
                    i++;
                }
                // preselect the first country covered by the plan
                String[] countryCodes = viewModel.pendingNumbers;
                // An empty destination list keeps the current country code, which is "US" right
                // after a reset.
                if (countryCodes.length > 0) {
                    viewModel.countryCode = countryCodes[0];
                }
            }
        }
        binding.setViewModel(viewModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_number;
    }

    @Override
    public String getScreenName() {
        return "Funds/" + "Input Number";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives configuration changes without a new onCreate, so needsReset
        // is not raised again then.
        setRetainInstance(true);
        needsReset = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The binding must exist before attachViewModel sets the view model on it.
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.initialized = true;
        viewModel.stopUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.initialized = false;
        viewModel.startUpdates();
        // If pendingRefresh is set, the contact is added to the plan right after updates restart.
        if (viewModel.pendingRefresh) {
            viewModel.addContactToPlan();
        }
        sessionManager.setAnimateTransitions(false);
        // ADJUST_RESIZE makes the window resize above the soft keyboard instead of being covered
        // by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
