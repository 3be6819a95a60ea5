/*
 * SingleObserver that stores its subscription on an InviteViewModel. When the result is a
 * non-empty DisplayDetails, it saves the details and their cache id there. Errors are ignored.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class InviteContactObserver implements SingleObserver {
    public final InviteViewModel invite;

    public InviteContactObserver(InviteViewModel invite) {
        this.invite = invite;
    }

    @Override
    public void onSubscribe(Disposable d) {
        invite.contactDisposable = d;
    }


    @Override
    public void onSuccess(Object o) {
        DisplayDetails displayDetails = (DisplayDetails) o;
        if (!displayDetails.isEmpty()) {
            invite.contactPhone = displayDetails.getCacheId();
            invite.contact = displayDetails;
            // notifyChange refreshes every bound property at once, since two fields changed.
            invite.notifyChange();
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
