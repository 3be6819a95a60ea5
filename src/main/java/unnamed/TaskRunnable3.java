package unnamed;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.Map;

/**
 * Runs the messaging task; first and second must have the types it casts them to. (A media3 video
 * event-dispatcher lambda and a Kochava tracker sync lambda that the shrinker had merged in here as
 * types 0 and 1 stay with their libraries.)
 */
public final class TaskRunnable3 implements Runnable {

    public final int type;

    public final Object first;

    public final Object second;

    public TaskRunnable3(final Object obj, final Object obj2, final int n) {
        this.type = n;
        first = obj;
        second = obj2;
    }

    @Override
    public final void run() {
        switch (type) {
            // Every type runs the messaging branch.
            default:
                FlutterFirebaseMessagingPlugin.f((Map) first, (TaskCompletionSource) second);
        }
    }
}
