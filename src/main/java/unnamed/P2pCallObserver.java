/*
 * Observes a completion and only logs errors, tagging the message with whether the call came
 * through FCM; subscribing and completion do nothing.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public class P2pCallObserver implements CompletionObserver2 {
    public final boolean fromFcm;

    public P2pCallObserver(CallPushHandler callPushHandler, boolean fromFcm) {
        this.fromFcm = fromFcm;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable, CompositeFactory.startBuilder("incoming P2P call dropped fcm = ").append(this.fromFcm).toString());
    }

    @Override
    public void onComplete() {
    }
}
