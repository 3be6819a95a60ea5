package unnamed;

import android.util.Log;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;

import io.flutter.plugin.common.MethodChannel;

/**
 * Runnable that reports the exception as UNEXPECTED_ERROR, with its stack trace, on the channel
 * result. (A media3 preload-manager lambda that the shrinker had merged in here as mode 0 stays with
 * the served library.)
 */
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
        ((MethodChannel.Result) this.target).error("UNEXPECTED_ERROR", "Unexpected error", Log.getStackTraceString((Exception) this.payload));
    }
}
