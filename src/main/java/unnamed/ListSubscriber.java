/*
 * Observer that asks its ContactSelectionViewModel to reload contacts each time it receives a
 * non-empty list. Errors are only logged, and completion does nothing.
 */
package unnamed;

import java.util.List;

public class ListSubscriber extends DisposableObserverBase {
    public final ContactSelectionViewModel callback;

    public ListSubscriber(ContactSelectionViewModel callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(Object obj) {
        List list = (List) obj;
        // The size result is discarded; an empty list triggers no reload.
        list.size();
        if (!list.isEmpty()) {
            this.callback.loadContacts();
        }
    }

    @Override
    public void onError(Throwable th) {
        Logger.error(th, "unexpected error");
    }

    @Override
    public void onComplete() {
    }
}
