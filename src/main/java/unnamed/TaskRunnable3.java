/*
 * Runs one of three deferred actions chosen by type. Type 0 passes decoder counters to the video
 * event dispatcher, 1 runs a sync step, and any other value hands a map and a task completion
 * source to the messaging plugin. Both payloads are untyped and cast per case, so they must match
 * the type given.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.Map;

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
            case 0:
                VideoRendererEventListener.EventDispatcher.d((VideoRendererEventListener.EventDispatcher) first,
                        (DecoderCounters) second);
                return;
            case 1:
                SyncTask syncTask = (SyncTask) first;
                CallingDataSource placementToShow = (CallingDataSource) second;

                if (!((TrackerProfile) syncTask.owner).isGdprFullyGranted()) {
                    placementToShow.syncData(syncTask.request.target, syncTask.options);
                    // Checked again after syncData, so the data source is queued in the session
                    // queue only if consent is still not fully granted at that point.
                    if (!((TrackerProfile) syncTask.owner).isGdprFullyGranted()) {
                        ((PersistentEventQueue) (((TrackerProfile) syncTask.owner).getSessionQueue())).offer(placementToShow);
                    }
                }
                return;
            default:
                FlutterFirebaseMessagingPlugin.f((Map) first, (TaskCompletionSource) second);
        }
    }
}
