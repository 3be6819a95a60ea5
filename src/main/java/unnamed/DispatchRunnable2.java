/*
 * Packs one of two static calls and its three operands into a Runnable for later execution; kind
 * chooses which call runs.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.Map;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extra;

    @Override
    public final void run() {
        // Kind 0 goes to the dispatcher call and any other value goes to the plugin call. The
        // casts throw ClassCastException when the operands don't fit that kind.
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) this.target, (Format) this.argument, (DecoderReuseEvaluation) this.extra);
                return;
            default:
                FirebaseInstallationsPlugin.d((FirebaseInstallationsPlugin) this.target, (TaskCompletionSource) this.argument, (Map) this.extra);
                return;
        }
    }

    /**
     * The argument order differs from the field order: the int kind comes last.
     */
    public DispatchRunnable2(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }
}
