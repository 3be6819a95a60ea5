package unnamed;

/**
 * Login state on the code screen: once the confirmed code has stored a session (the login state
 * turns true), the user's profile is loaded, which then routes on (auth challenge, landing or
 * create profile).
 */
public class CodeEventObserver extends DisposableObserverBase<Boolean> {
    public final PhoneVerificationViewModel owner;

    public CodeEventObserver(PhoneVerificationViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Boolean loggedIn) {
        if (Boolean.TRUE.equals(loggedIn)) {
            owner.loadProfile();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "login state on the code screen failed");
    }

    @Override
    public void onComplete() {
    }
}
