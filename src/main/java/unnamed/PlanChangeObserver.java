/*
 * Refreshes a calling-plan details view model each time the upstream emits; the emitted value
 * itself is not used.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.iap.Ignore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PlanChangeObserver implements Observer<Ignore> {

    public final CallingPlanDetailsViewModel viewModel;

    public PlanChangeObserver(CallingPlanDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription is kept on the view model as destinationDisposable so the view model
        // can dispose it.
        viewModel.destinationDisposable = d;
    }

    @Override
    public void onNext(Ignore t) {
        // With no current plan there is nothing to refresh, so the screen closes.
        if (viewModel.callingPlan == null) {
            viewModel.closeScreen();
            return;
        }

        String planId = viewModel.callingPlan.getPlanId();
        CallingPlan plan = viewModel.loadingState.findPlan(planId);
        // The plan is looked up again by id. If it is no longer found, callingPlan becomes null
        // and the next emission closes the screen.
        viewModel.callingPlan = plan;

        if (plan != null) {
            plan.getProductCode();
        }

        viewModel.loadDestinations();
        viewModel.notifyChange();
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
