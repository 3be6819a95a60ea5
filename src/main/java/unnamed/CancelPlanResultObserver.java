package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanPurchaseResponse;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Result of cancelling a plan's auto-renew subscription: on success the plans are reloaded, any
 * other status or error is shown as a purchase error.
 */
public class CancelPlanResultObserver implements SingleObserver<CallingPlanPurchaseResponse> {
    public final CallingPlanPresenter presenter;

    public CancelPlanResultObserver(CallingPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept on the presenter, whose cancel() disposes it.
        presenter.cancelDisposable = d;
    }

    @Override
    public void onSuccess(CallingPlanPurchaseResponse response) {
        presenter.cancelDisposable = null;
        if ("success".equals(response.getStatus())) {
            presenter.paymentController.refreshInitTopUp(true);
            if (presenter.plansDisposable != null) {
                presenter.plansDisposable.dispose();
                presenter.plansDisposable = null;
            }
            presenter.plans = null;
            presenter.purchaseFlow.pendingPlans = null;
            presenter.fetchPlans(true);
        } else {
            presenter.showPurchaseError(response.getStatus(), null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.cancelDisposable = null;
        if (throwable instanceof CallingPlanPurchaseResponse.CallingPlanPurchaseException) {
            presenter.showPurchaseError(((CallingPlanPurchaseResponse.CallingPlanPurchaseException) throwable).message, null);
        } else {
            presenter.showPurchaseError("general_failure", null);
        }
    }
}
