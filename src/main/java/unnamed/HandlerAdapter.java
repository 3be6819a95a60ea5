package unnamed;


import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

/**
 * Only onMessage checks kind. The other methods cast target to their own type, so each instance
 * fits just one of them. (An AppLovin SDK lambda and a media3 SimpleBasePlayer listener lambda
 * that the shrinker had merged in here stay with the served libraries.)
 */
public final class HandlerAdapter implements ContactListener, BasicMessageChannel.MessageHandler {
    public final Object target;
    public final int kind;

    public HandlerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void subscribe(Emitter emitter) {
        SipCallingClient sipCallingClient = (SipCallingClient) this.target;
        if (sipCallingClient.outboundCall != null) {
            // The call is terminated before the core is destroyed. Fields are nulled so a repeat
            // release skips them.
            sipCallingClient.linphone.terminateCall(sipCallingClient.outboundCall);
            sipCallingClient.outboundCall = null;
        }
        if (sipCallingClient.linphone != null) {
            sipCallingClient.linphone.destroy();
            sipCallingClient.linphone = null;
        }
        emitter.onComplete();
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // 3 routes to shared preferences. Every other kind routes to the WebView handler.
        switch (this.kind) {
            case 3:
                SharedPreferencesAsyncApi.Companion.o((SharedPreferencesAsyncApi) this.target, obj, reply);
                return;
            default:
                GeneratedAndroidWebView.WebViewHostApi.l((GeneratedAndroidWebView.WebViewHostApi) this.target, obj, reply);
                return;
        }
    }
}
