/*
 * Observer that passes each emitted Integer to ProfileViewModel.updateChatColor; errors and
 * completion trigger nothing.
 */
package unnamed;

public class IntegerSubscriber extends DisposableObserverBase {
    public final ProfileViewModel target;

    public IntegerSubscriber(ProfileViewModel target) {
        this.target = target;
    }

    @Override
    public void onNext(Object o) {
        target.updateChatColor(((Integer)o));
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
