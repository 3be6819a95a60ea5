/*
 * Single observer for a user lookup. It stores the result in the presenter's country repository,
 * or null on error, and keeps the Espresso idling counter balanced.
 */
package unnamed;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.sdk.data.User;

import io.reactivex.disposables.Disposable;

public class UserObserver implements SingleResultObserver {
    public final DialpadCountrySearch presenter;

    public UserObserver(final DialpadCountrySearch searchPresenter) {
        presenter = searchPresenter;
    }

    @Override
    public void onError(final Throwable e) {
        presenter.countryRepository.setUser(null);
        EspressoIdlingResource.decrement(UserObserver.class.getName());
    }

    @Override
    public void onSubscribe(final Disposable d) {
        // This increment pairs with the decrement in onSuccess or onError, so tests wait while the
        // lookup runs.
        EspressoIdlingResource.increment(UserObserver.class.getName());
        // Saves the subscription on the presenter, which can then dispose it.
        presenter.debounceSubscription = d;
    }

    @Override
    public void onSuccess(final Object result) {
        User user = (User) result;
        presenter.countryRepository.setUser(user);
        EspressoIdlingResource.decrement(UserObserver.class.getName());
    }
}
