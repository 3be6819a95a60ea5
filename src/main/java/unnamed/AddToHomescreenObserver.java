/*
 * Reactive observer that, on each event, opens the view model's current contact (or the dialpad)
 * and records an "add_to_homescreen" tracking event. Its subscription handle is stored on the view
 * model, and errors and completion are ignored.
 */
package unnamed;

import com.obnezo.app.payment.iap.Ignore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddToHomescreenObserver implements Observer {
    public final ContactDetailViewModel presenter;

    public AddToHomescreenObserver(ContactDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override public void onNext(Object o) {
        Ignore ignore = (Ignore) o;
        // With no contact loaded, the event is dropped, with neither navigation nor tracking.
        if (presenter.contactInfo != null) {
            AppUtils.openContactOrDialpad(presenter.context, presenter.contactInfo, null);
            presenter.tracker.trackEvent("add_to_homescreen");
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addressBookSubscription = d;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
