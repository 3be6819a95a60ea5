package unnamed;

import android.webkit.WebView;

import androidx.constraintlayout.helper.widget.Carousel;

import com.hiennv.flutter_callkit_incoming.Data;
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * One Runnable type for several deferred tasks. mode picks the task and the cast on target, so a
 * target of the wrong type throws ClassCastException.
 */
public final class DeferredAction implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredAction(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                Carousel.a((Carousel) this.target);
                return;
            case 1:
                com.applovin.impl.e0.n((WebView) this.target);
                return;
            case 2:
                Map firebaseMessageData = (Map) this.target;
                FlutterCallkitIncomingPlugin.Companion.getInstance().showIncomingNotification(new Data(firebaseMessageData));
                return;
            // Any mode other than 0, 1 or 2 expects a MethodChannel.Result and answers it with an
            // empty map.
            default:
                MethodChannel.Result result = (MethodChannel.Result) this.target;
                Random random = RandomProvider.RANDOM;
                result.success(new HashMap());
                return;
        }
    }
}
