package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ContactObserver implements Observer {

    public final BossShareFundsViewModel presenter;

    public ContactObserver(BossShareFundsViewModel p) {
        presenter = p;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored so the presenter can cancel the contact lookup.
        presenter.topUpSubscription = d;
    }

    @Override
    public void onNext(Object o) {
        DisplayDetails displayDetails = (DisplayDetails) o;

        // An empty lookup shows an error instead of starting a transfer. Errors from the stream
        // also show an error, so a failed lookup is reported to the user.
        if (!displayDetails.isEmpty()) {
            presenter.startTransfer(new ContactRecipient(displayDetails, false));
        } else {
            presenter.showGenericError();
            Logger.info("Could not find contact");
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.showGenericError();
    }

    @Override
    public void onComplete() {
        // do nothing
    }

}
