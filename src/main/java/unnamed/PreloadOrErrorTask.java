/*
 * Runnable with two jobs chosen by mode. Mode 0 passes the payload MediaSource to
 * BasePreloadManager.a along with the target. Every other mode treats the target as a Flutter
 * MethodChannel.Result and reports the payload exception as an UNEXPECTED_ERROR.
 */
package unnamed;

import android.util.Log;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;

import io.flutter.plugin.common.MethodChannel;

public final class PreloadOrErrorTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    public PreloadOrErrorTask(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BasePreloadManager.a((BasePreloadManager) this.target, (MediaSource) this.payload);
                break;
            default:
                ((MethodChannel.Result) this.target).error("UNEXPECTED_ERROR", "Unexpected error", Log.getStackTraceString((Exception) this.payload));
                break;
        }
    }
}
