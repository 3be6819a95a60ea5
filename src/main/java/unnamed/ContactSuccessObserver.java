/*
 * Single observer that hands a successfully loaded contact to the list view model's
 * openContactDetails.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public class ContactSuccessObserver implements SingleResultObserver<DisplayDetails> {
    public final ContactsListViewModel listener;

    public ContactSuccessObserver(ContactsListViewModel listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(DisplayDetails contactInfo) {
        listener.openContactDetails(contactInfo);
    }

    @Override
    public void onError(Throwable e) {

    }
}
