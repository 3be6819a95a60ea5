/*
 * Shows the add-number screen for a calling plan, backed by ContactSelectionViewModel.
 * attachViewModel injects from the host HomeActivity's component, copies the plan argument into
 * the view model and binds it to the layout. onResume subscribes to contact changes and loads
 * contacts, and onPause disposes both subscriptions. The instance is retained across configuration
 * changes, so the injected view model and its plan survive recreation.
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

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanAddNumberFragment extends BaseFragment2 {
    public AddNumbersBinding binding;
    @Inject
    public ContactSelectionViewModel viewModel;
    @Inject
    public HomeLandingFragment trackingHelper;

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        if (getArguments() != null && getArguments().containsKey("planExtra")) {
            CallingPlan plan = getArguments().getParcelable("planExtra");
            // A missing or null "planExtra" leaves any plan already on the view model in place.
            if (plan != null) {
                viewModel.callingPlan = plan;
            }
        }
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onPause() {
        super.onPause();
        ContactSelectionViewModel model = viewModel;
        Disposable load = model.contactsSubscription;
        if (load != null) {
            load.dispose();
            // Only the load subscription is nulled here; pendingSubscription stays set and is
            // disposed again at the start of onResume.
            model.contactsSubscription = null;
        }
        Disposable changes = model.pendingSubscription;
        if (changes != null) {
            changes.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ContactSelectionViewModel model = viewModel;
        Disposable changes = model.pendingSubscription;
        if (changes != null) {
            // The earlier change subscription is disposed first, so only one change listener is
            // active after each resume.
            changes.dispose();
        }
        // The first emission is skipped; only later changes are observed.
        model.pendingSubscription = model.conversations.observeContactChanges().skip(1L).subscribeOn(RxSchedulers.background).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new ChangesObserver(model));
        model.loadContacts();
        trackingHelper.setAnimateTransitions(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calling_plan_dnl_add_number;
    }

    @Override
    public String getScreenName() {
        return "Calling Plans/DNL Add Number";
    }
}
