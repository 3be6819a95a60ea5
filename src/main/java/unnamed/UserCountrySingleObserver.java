/*
 * Receives the user's country code once and publishes it to the presenter's countryCodeSubject.
 * The subscription is disposed on both success and error, and a failure is only logged.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
public class UserCountrySingleObserver extends DisposableObserverBase2 {

    public final CountryCodeProvider presenter;

    public UserCountrySingleObserver(CountryCodeProvider presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper.dispose(upstream);
        Logger.error(e, "unexpected error, loading user country failed");
    }

    @Override
    public void onSuccess(Object countryCode) {
        String country = (String) countryCode;
        // Disposal and publishing happen under the presenter's lock, so they are serialized with
        // other code holding that lock.
        synchronized (presenter.lock) {
            DisposableHelper.dispose(upstream);
            presenter.countryCodeSubject.onNext(country);
        }
    }
}
