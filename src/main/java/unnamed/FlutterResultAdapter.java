/*
 * Adapts one stored target to three callback interfaces. Each method casts the target to the type
 * it needs, so an instance works only through the method matching what it was built with. onResult
 * turns a notification-payload result into a Flutter method-channel success or error. onError
 * forwards a channel error to an event sink, and onMessage hands a message and its reply to the
 * Firebase auth host API dispatcher.
 */
package unnamed;

import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zohosalesiq.plugin.MobilistenPlugin;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;

public final class FlutterResultAdapter implements ErrorHandler2, ResultCallback3, BasicMessageChannel.MessageHandler {

    public final Object target;

    public FlutterResultAdapter(Object target) {
        super();

       this.target = target;
    }

    @Override
    public final void onResult(Result2 salesIQNotificationPayloadResult) {
        MethodChannel.Result result = (MethodChannel.Result) this.target;

        if (salesIQNotificationPayloadResult.isSuccess()) {
            // On success, the payload is converted by the plugin helper before it is sent.
            result.success(MobilistenPlugin.u.a(
                    (SalesIQNotificationPayload) salesIQNotificationPayloadResult.getValue()
            ));
        } else {
            Object value = salesIQNotificationPayloadResult.value;
            // A ResultFailure supplies its code and message; any other failure value, including
            // null, is reported as code "100" with "Unknown error".
            ResultFailure errorObj = (value instanceof ResultFailure) ? ((ResultFailure) value) : null;
            if (errorObj != null) {
                result.error(LiveChatUtil.getString(errorObj.code), errorObj.message, null);
            } else {
                result.error("100",  "Unknown error", null);
            }
        }
    }

    @Override
    public final void onError(ChannelError channelError) {
        ((EventChannel.EventSink) this.target).error(channelError.toString(), channelError.description(), null);
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.k((GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) this.target, message, reply);
    }
}
