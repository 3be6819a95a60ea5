/*
 * Stores each emitted support-details value on the profile view model and notifies data binding of
 * that property. Errors are only printed, and completion does nothing.
 */
package unnamed;

import com.obnezo.app.payment.common.response.SupportDetails;

public class SupportDetailsObserver extends DisposableObserverBase {

    public final ProfileViewModel owner;

    public SupportDetailsObserver(ProfileViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        SupportDetails details = (SupportDetails) o;
        ProfileViewModel owner = this.owner;
        owner.supportDetails = details;
        owner.notifyPropertyChanged(570);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
