/*
 * Receives contact display details from a Single and hands non-empty ones to the view model; empty
 * details are only logged, and errors and subscriptions are ignored.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ContactDetailsObserver implements SingleObserver {

    public final ContactDetailViewModel presenter;

    public ContactDetailsObserver(ContactDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a DisplayDetails, or the cast throws ClassCastException.
        DisplayDetails displayDetails = (DisplayDetails) result;
        if(displayDetails.isEmpty()) {
            Logger.info("Deeplink contact details: Display details empty");
        }
        else {
            this.presenter.setContactInfo(displayDetails);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
