package unnamed;

import com.hiennv.flutter_callkit_incoming.Data;
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * One Runnable type for several deferred tasks. mode picks the task and the cast on target, so a
 * target of the wrong type throws ClassCastException. (Modes 0 and 1 were library-internal tasks of
 * ConstraintLayout's Carousel and an ad SDK, merged in by the shrinker; the libraries run their own
 * copies, and no app code posts them.)
 */
public final class DeferredAction implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredAction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 2:
                Map firebaseMessageData = (Map) this.target;
                FlutterCallkitIncomingPlugin.Companion.getInstance().showIncomingNotification(new Data(firebaseMessageData));
                return;
            // Any mode other than 2 expects a MethodChannel.Result and answers it with an
            // empty map.
            default:
                MethodChannel.Result result = (MethodChannel.Result) this.target;
                Random random = CommonUtils3.random;
                result.success(new HashMap());
                return;
        }
    }
}
