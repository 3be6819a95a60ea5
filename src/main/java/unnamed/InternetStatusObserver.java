package unnamed;

/**
 * Connectivity on the code screen: when the connection comes back, the code request is placed
 * again (requestCode does nothing once a code was requested or while a request is in flight).
 */
public class InternetStatusObserver extends DisposableObserverBase<Boolean> {
    public final PhoneVerificationViewModel owner;

    public InternetStatusObserver(PhoneVerificationViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Boolean connected) {
        if (Boolean.TRUE.equals(connected)) {
            owner.requestCode();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
