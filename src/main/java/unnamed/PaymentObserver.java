/*
 * Completion observer for CallingPlanDetailsViewModel: onSubscribe stores the subscription on the
 * view model, which must happen before either outcome since both dispose it; success then reloads
 * destinations, failure stops loading and shows a generic funds error dialog.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class PaymentObserver implements CompletionObserver2 {
    public final CallingPlanDetailsViewModel owner;

    public PaymentObserver(CallingPlanDetailsViewModel CallingPlanDetailsViewModel) {
        this.owner = CallingPlanDetailsViewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.owner.callingPlanDisposable = disposable;
    }

    @Override
    public void onComplete() {
        this.owner.callingPlanDisposable.dispose();
        this.owner.loadDestinations();
    }

    @Override
    public void onError(Throwable th) {
        this.owner.callingPlanDisposable.dispose();
        this.owner.loadingState.setLoading(false);
        this.owner.loadingState.showErrorDialog(this.owner.activity.getString(R.string.funds_generic_error));
    }
}
