/*
 * Handles Flutter method-channel calls for the SalesIQ chat plugin by passing each recognised
 * method to ZohoSalesIQ.Chat. It also acts as a Bundleable creator for media request metadata and
 * as the reply handler for the web chrome client's custom-view callback. Two string helpers build
 * messages from mixed parts.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;
import com.zohosalesiq.plugin.MobilistenPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl;

import java.util.Map;

/**
 * Stateless; each public instance serves one of the three implemented roles and all behave
 * identically.
 * (A constraintlayout transition easing lambda that the shrinker had merged in here stays with the
 * served library.)
 */
public final class ZohoChatMethodHandler implements MethodChannel.MethodCallHandler, Bundleable.Creator,
        GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply {
    public static final ZohoChatMethodHandler INSTANCE = new ZohoChatMethodHandler();
    public static final ZohoChatMethodHandler BUNDLE_CREATOR = new ZohoChatMethodHandler();
    public static final ZohoChatMethodHandler REPLY_HANDLER = new ZohoChatMethodHandler();
    public static final ZohoChatMethodHandler INTERPOLATOR = new ZohoChatMethodHandler();

    /**
     * Joins the parts in order; for example ("w=", 3, ", h=", 4) gives "w=3, h=4".
     */
    public static String concatWithInts(String str, int i, String str2, int i2) {
        return str + i + str2 + i2;
    }

    /**
     * A null builder appends "null", following string concatenation rules.
     */
    public static String concatWithBuilder(String str, StringBuilder builder) {
        return str + builder;
    }


    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return MediaItem.RequestMetadata.CREATOR.fromBundle(bundle);
    }

    @Override // io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply
    public final void reply(Object obj) {
        WebChromeClientFlutterApiImpl.p((Void) obj);
    }

    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Application activity = MobilistenPlugin.l;
        String str = methodCall.method;

        // Unrecognised method names are answered as not implemented; the others with success.
        switch (str) {
            case "showFeedbackAfterSkip":
                ZohoSalesIQ.Chat.showFeedbackAfterSkip(LiveChatUtil.getBoolean(methodCall.argument("enable")));

                break;
            case "hideQueueTime":
                // Here the whole argument value, not a named entry, is the flag.
                ZohoSalesIQ.Chat.hideQueueTime(LiveChatUtil.getBoolean(methodCall.arguments));

                break;
            case "showPayloadChat":
                // The arguments must be a map, or the cast throws ClassCastException.
                Map map = (Map) methodCall.arguments;
                // Only payloads of type "endChatDetails" or "chat" that carry a chatId open a
                // chat; any other payload opens nothing but is still answered with success.
                if ("endChatDetails".equals(map.get("type")) || "chat".equals(map.get("type"))) {
                    Map<String, String> hashMap2 = (Map) map.get("payload");
                    if (hashMap2 != null && hashMap2.containsKey("chatId")) {
                        ZohoSalesIQ.Chat.open(hashMap2.get("chatId"));
                    }
                }

                break;
            case "showFeedbackUpTo":
                ZohoSalesIQ.Chat.showFeedback(ChatArgumentParser.parseDuration(methodCall, "up_to_duration"));

                break;
            default:
                // Returning skips the success call below, so each call gets exactly one reply.
                result.notImplemented();
                return;
        }
        result.success(null);
    }
}
