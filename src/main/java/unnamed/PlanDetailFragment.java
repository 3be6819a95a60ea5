/*
 * Hosts the plan detail screen inside HomeActivity and drives a CallingPlanDetailsViewModel
 * through the fragment lifecycle. attachViewModel injects dependencies, selects the plan named in
 * the arguments, and hands the view model to the binding created in onCreateView. onResume
 * subscribes the view model to the plan and loading streams of its loadingState and may send an
 * add-numbers request. onPause cancels loading and disposes those subscriptions, so each resume
 * starts with none.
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
import com.obnezo.app.payment.calling_plan.api.CallingPlansModifyingApi;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * Shows one calling plan, chosen by the "planIdExtra" argument. A "dnlExtra" argument (the numbers
 * picked on the add-number screen) also sends a request on resume that adds them to the plan.
 */
public class PlanDetailFragment extends BaseFragment2 {
    public static final String TAG = PlanDetailFragment.class.getName();

    @Inject
    public CallingPlanDetailsViewModel viewModel;

    @Inject
    public HomeLandingFragment sessionManager;

    public CallingPlanDetailBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calling_plan_details;
    }

    @Override
    public String getScreenName() {
        return "Calling Plans/Detail";
    }

    @Override
    public void attachViewModel() {
        // The cast requires the host activity to be a HomeActivity. Injection fills viewModel and
        // sessionManager before they are used below.
        HomeComponent componentExt = ((HomeActivity) getActivity()).getComponent();
        componentExt.inject(this);

        if (getArguments() != null && getArguments().containsKey("planIdExtra")) {
            CallingPlanDetailsViewModel detailsViewModel = this.viewModel;
            String planId = getArguments().getString("planIdExtra");
            // findPlan may return null for an unknown id. The null is stored, and onResume then
            // fetches the plan list because callingPlan is null.
            CallingPlan plan = detailsViewModel.loadingState.findPlan(planId);
            detailsViewModel.callingPlan = plan;
            if (plan != null) {
                plan.getProductCode();
            }
            detailsViewModel.loadDestinations();
        }

        // Uses the binding set in onCreateView, so this method must run after that one.
        binding.setViewModel(this.viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it its injected fields, across configuration
        // changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);

        // Binds the view the base class created, producing the binding that attachViewModel later
        // gives the view model.
        binding = DataBindingUtil.bind(parent);

        return parent;
    }

    @Override
    public void onPause() {
        super.onPause();
        CallingPlanDetailsViewModel detailsViewModel = this.viewModel;
        // Stops loading and drops both subscriptions, nulling the fields so that onResume can tell
        // none is active.
        detailsViewModel.loadingState.cancel();
        Disposable plansDisposable = detailsViewModel.destinationDisposable;
        if (plansDisposable != null && !plansDisposable.isDisposed()) {
            detailsViewModel.destinationDisposable.dispose();
        }
        detailsViewModel.destinationDisposable = null;
        Disposable statusDisposable = detailsViewModel.contactsDisposable;
        if (statusDisposable != null && !statusDisposable.isDisposed()) {
            detailsViewModel.contactsDisposable.dispose();
        }
        detailsViewModel.contactsDisposable = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        CallingPlanDetailsViewModel detailsViewModel = this.viewModel;
        // Fetches the plan list only while no plan is set, for example when the id was not given
        // or not found.
        if (detailsViewModel.callingPlan == null) {
            detailsViewModel.loadingState.fetchPlans(false);
        }
        detailsViewModel.loadingState.onResume();
        Disposable plansDisposable = detailsViewModel.destinationDisposable;
        // Disposing any leftover subscription first keeps repeated resumes from stacking a second
        // observer on the same subject.
        if (plansDisposable != null && !plansDisposable.isDisposed()) {
            detailsViewModel.destinationDisposable.dispose();
        }
        detailsViewModel.destinationDisposable = null;
        detailsViewModel.loadingState.plansLoadedSubject.subscribe(new PlanChangeObserver(detailsViewModel));
        Disposable statusDisposable = detailsViewModel.contactsDisposable;
        if (statusDisposable != null && !statusDisposable.isDisposed()) {
            detailsViewModel.contactsDisposable.dispose();
        }
        detailsViewModel.contactsDisposable = null;
        // Status updates are delivered on the main thread. Plan updates arrive on whatever thread
        // plansLoadedSubject uses.
        detailsViewModel.loadingState.loadingSubject.observeOn(MainThreadSchedulers.mainThread()).subscribe(new ViewModelObserver(detailsViewModel));

        sessionManager.setAnimateTransitions(false);
        // Needs both arguments. A missing plan id, a missing array or an empty array sends nothing
        // and leaves dnlExtra in place.
        if (getArguments() != null && getArguments().containsKey("dnlExtra") && getArguments().containsKey("planIdExtra")) {
            String planId = getArguments().getString("planIdExtra");
            String[] dnls = getArguments().getStringArray("dnlExtra");
            if (planId != null && dnls != null && dnls.length > 0) {
                CallingPlanDetailsViewModel addNumbersViewModel = this.viewModel;
                Disposable addNumbersDisposable = addNumbersViewModel.callingPlanDisposable;
                // only start an add-numbers request when none is running
                if (addNumbersDisposable == null || addNumbersDisposable.isDisposed()) {
                    // Loading is switched on before the request, which runs on the background
                    // scheduler and reports to PaymentObserver on the main thread.
                    addNumbersViewModel.loadingState.setLoading(true);
                    addNumbersViewModel.loadingState.purchaseFlow.modifyingApi
                            .addDestinationNumbers(new CallingPlansModifyingApi.AddDestinationNumberRequest(planId, dnls))
                            .subscribeOn(AppSchedulers.background)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(new PaymentObserver(addNumbersViewModel));
                }
                // Removing the numbers keeps a later resume from sending them again. This happens
                // even when the request was skipped because another one was still running.
                getArguments().remove("dnlExtra");
            }
        }
    }
}
