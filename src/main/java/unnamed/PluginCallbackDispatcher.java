/*
 * Adapts one target object to three callback types: a critical section that loads client health
 * metrics, a result listener that passes its outcome to UTSUtil.d, and a message handler for
 * Flutter channel messages. Each entry point casts target to the type its own call needs, so an
 * instance only works through the entry that matches its target.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.videoplayer.Messages;

// One callback object for several interfaces; kind picks the message handler used in onMessage.
public final class PluginCallbackDispatcher implements SynchronizationGuard.CriticalSection, AppFonts.ResultListener, BasicMessageChannel.MessageHandler {
    public final int kind;
    public final Object target;

    public PluginCallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMessage(Object arg, BasicMessageChannel.Reply reply) {
        switch (this.kind) {
            // Kind 3 goes to the Firebase Auth host API handler; every other kind goes to the
            // video player handler.
            case 3:
                GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.e((GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) this.target, arg, reply);
                break;
            default:
                io.flutter.plugins.videoplayer.a.l((Messages.AndroidVideoPlayerApi) this.target, arg, reply);
                break;
        }
    }

    @Override
    public void onResult(boolean success) {
        UTSUtil.d((WaitingChatDetails) this.target, success);
    }

    @Override
    public Object execute() {
        return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
    }
}
