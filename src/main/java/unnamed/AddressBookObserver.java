/*
 * Receives contact display details from a stream and hands non-empty ones to the view model,
 * disposing its upstream reference when the stream completes or fails. Errors are logged and not
 * passed on.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public class AddressBookObserver extends DisposableObserverBase {
    public final ContactDetailViewModel presenter;

    public AddressBookObserver(ContactDetailViewModel contactDetailViewModel) {
        this.presenter = contactDetailViewModel;
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(this.disposableRef);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on observing address book or profile updates");
        DisposableHelper.dispose(this.disposableRef);
    }

    @Override
    public void onNext(Object item) {
        DisplayDetails details = (DisplayDetails) item;

        // Empty details are dropped, and details are applied only while the presenter already
        // holds contact info, so every value is ignored as long as contactInfo is null.
        if (!details.isEmpty()) {
            if (this.presenter.contactInfo != null) {
                this.presenter.setContactInfo(details);
            }
        }
    }
}
