package unnamed;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * First step of SessionManager.endSession: the Flutter side is told that the user is logged out.
 */
public final class FlutterCallbackAdapter implements CompletableOnSubscribe {
    public final FlutterHost host;

    public FlutterCallbackAdapter(FlutterHost host) {
        this.host = host;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        host.emitLoginState(false);
        emitter.onComplete();
    }
}
