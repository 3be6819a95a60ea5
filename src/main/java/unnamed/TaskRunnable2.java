/*
 * Runs one of six actions on target, chosen by kind. Kinds 0 to 3 pass target to a method of the
 * class it is cast to, kind 4 runs a PendingResultCall, and any other kind goes to
 * EglBase14Impl.EglConnection.a. target must be of the type its kind casts to.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import com.google.firebase.installations.FirebaseInstallations;

import org.webrtc.EglBase14Impl;

public final class TaskRunnable2 implements Runnable {

    public final int kind;

    public final Object target;

    public TaskRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

        @Override
        public final void run() {
            switch (kind) {
                case 0:
                    ActivityCompat.a((Activity) target);
                    break;
                case 1:
                    PreloadMediaSource.e((PreloadMediaSource) target);
                    break;
                case 2:
                    com.applovin.impl.e0.t((com.applovin.impl.e0) target);
                    break;
                case 3:
                    FirebaseInstallations.b((FirebaseInstallations) target);
                    break;
                case 4:
                    PendingResultCall call = (PendingResultCall) target;
                    // The task's result is computed on the thread running this runnable and handed
                    // straight to result.success.
                    call.result.success(call.task.compute());
                    break;
                default:
                    EglBase14Impl.EglConnection.a((EglBase14Impl.EglConnection) target);
                    break;
            }
        }
}
