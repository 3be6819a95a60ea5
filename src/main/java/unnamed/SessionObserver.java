/*
 * Relays the end of a Completable to a CompletableSubject, then disposes itself. It holds the
 * AuthSessionManager's monitor throughout, so the relay cannot interleave with that manager's
 * synchronized methods.
 */
package unnamed;

public class SessionObserver extends io.reactivex.observers.DisposableCompletableObserver {
    public final io.reactivex.subjects.CompletableSubject callback;
    public final AuthSessionManager authManager;

    public SessionObserver(AuthSessionManager authSessionManager, io.reactivex.subjects.CompletableSubject completionCallback) {
        super();
        this.authManager = authSessionManager;
        this.callback = completionCallback;
    }

    @Override
    public void onComplete() {
        AuthSessionManager authSessionManager = this.authManager;
        synchronized(authSessionManager) {
            // The subject is notified before disposal, and errors pass through unchanged.
            this.callback.onComplete();
            dispose();
        }
    }

    @Override
    public void onError( Throwable throwable) {
        AuthSessionManager authSessionManager = this.authManager;
        synchronized(authSessionManager) {
            this.callback.onError(throwable);
            dispose();
        }
    }
}
