/*
 * Reloads the owner's contacts on each emission and ignores the emitted list. On error it logs and
 * disposes itself, and on completion it only disposes.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import java.util.List;

public class ContactUpdateObserver extends DisposableObserverBase {

    public final ContactsListViewModel owner;

    public ContactUpdateObserver(ContactsListViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        List list = (List) o;
        this.owner.loadContacts();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on observing contact updates");
        DisposableHelper.dispose(this.disposableRef);
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(this.disposableRef);
    }
}
