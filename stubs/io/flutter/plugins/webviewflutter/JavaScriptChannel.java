// Stand-in for webview_flutter_android's io.flutter.plugins.webviewflutter.JavaScriptChannel (renamed members "a", "b" kept).
package io.flutter.plugins.webviewflutter;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/** The object a page's JavaScript posts messages to; each message goes to the Dart side on the main thread. */
public class JavaScriptChannel {
    public final String javaScriptChannelName;
    private final GeneratedAndroidWebView.JavaScriptChannelFlutterApi flutterApi;
    private final Handler platformThreadHandler;
    private final InstanceManager instanceManager;

    public JavaScriptChannel(GeneratedAndroidWebView.JavaScriptChannelFlutterApi flutterApi, InstanceManager instanceManager, String channelName, Handler platformThreadHandler) {
        this.instanceManager = instanceManager;
        this.flutterApi = flutterApi;
        this.javaScriptChannelName = channelName;
        this.platformThreadHandler = platformThreadHandler != null ? platformThreadHandler : new Handler(Looper.getMainLooper());
    }

    @JavascriptInterface
    public void postMessage(String message) {
        platformThreadHandler.post(() -> b(this, message));
    }

    /** The reply to a posted message (none is expected). */
    public static void a(Void reply) {
    }

    /** Sends one message to the Dart side. */
    public static void b(JavaScriptChannel channel, String message) {
        channel.flutterApi.postMessage(channel.instanceManager.getIdentifierForStrongReference(channel), message, JavaScriptChannel::a);
    }
}
