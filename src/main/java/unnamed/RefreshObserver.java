package unnamed;

import com.obnezo.app.payment.iap.Ignore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reloads the calling plans once the refresh requests have settled (the presenter debounces them):
 * a purchase or cancel changes the user's plans on the server, so the list is fetched again. The
 * subscription is kept as the presenter's searchDisposable, which loadPlans disposes before
 * subscribing anew.
 */
public final class RefreshObserver implements Observer<Ignore> {
    public final CallingPlanPresenter presenter;

    public RefreshObserver(CallingPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.searchDisposable = d;
    }

    @Override
    public void onNext(Ignore ignored) {
        presenter.fetchPlans(true);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "calling plan refresh failed");
    }

    @Override
    public void onComplete() {
    }
}
