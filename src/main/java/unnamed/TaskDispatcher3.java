/*
 * Runnable that casts its target according to kind and passes it to a static library helper. Kind
 * 0 uses an AppLovin class, 1 a Material SearchView, 2 a Future handled through Guava Futures, and
 * any other kind a TaskCompletionSource handled by the Firebase Messaging plugin. A target of the
 * wrong type for its kind throws ClassCastException when run.
 */
package unnamed;

import com.applovin.impl.vg;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.search.SearchView;
import com.google.common.util.concurrent.Futures;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.concurrent.Future;

public final class TaskDispatcher3 implements Runnable {
    public final Object target;
    public final int kind;

    public TaskDispatcher3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (kind) {
            case 0:
                vg.m((vg) target);
                return;
            case 1:
                SearchView.d((SearchView) target);
                return;
            case 2:
                Futures.a((Future) target);
                return;
            default:
                FlutterFirebaseMessagingPlugin.j((TaskCompletionSource) target);
                return;
        }
    }
}
