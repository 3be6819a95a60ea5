package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.Map;

/**
 * Carries a deferred installations call. (A media3 audio event-dispatcher lambda that the shrinker
 * had merged in here as kind 0 stays with the served library.)
 */
public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extra;

    @Override
    public final void run() {
        // A field of the wrong type throws ClassCastException only when run, not when constructed.
        FirebaseInstallationsPlugin.d((FirebaseInstallationsPlugin) this.target, (TaskCompletionSource) this.argument, (Map) this.extra);
    }

    /**
     * The argument order differs from the field order: kind is passed last.
     */
    public DispatchRunnable2(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }
}
