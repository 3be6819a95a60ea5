package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.iap.Ignore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Follows the calling-plan list while the card form is shown: each time the plans are loaded
 * again, the form's selected plan is replaced by its fresh copy. The subscription is kept on the
 * view model, which disposes it on pause.
 */
public final class PlanUpdateObserver implements Observer<Ignore> {
    public final AddCreditCardViewModel viewModel;

    public PlanUpdateObserver(AddCreditCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.pollingSubscription = d;
    }

    @Override
    public void onNext(Ignore ignored) {
        CallingPlanPresenter presenter = viewModel.callingPlanNavigator;
        if (presenter != null && viewModel.selectedCallingPlan != null) {
            CallingPlan fresh = presenter.findPlan(viewModel.selectedCallingPlan.getPlanId());
            if (fresh != null) {
                viewModel.selectedCallingPlan = fresh;
                viewModel.notifyChange();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "calling plan updates failed");
    }

    @Override
    public void onComplete() {
    }
}
