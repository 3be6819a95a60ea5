/*
 * One adapter object serves three callback roles, and the role it is used in fixes what delegate
 * must be: a BluetoothAudioRouter, a SharedPreferencesApi or a WebViewClientFlutterApi reply. Each
 * method casts delegate without checking its type.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class MessageBridge implements ContactListener, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
    public final Object delegate;

    public MessageBridge(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(Emitter emitter) {
        BluetoothAudioRouter router = (BluetoothAudioRouter) this.delegate;
        // Routing is reset for any sco state except 1, and the emitter is completed in both cases.
        if (router.scoState != 1) {
            router.resetAudioRouting();
        }
        ((CallActions.LogoutCallback) emitter).complete();
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        io.flutter.plugins.sharedpreferences.a.e((Messages.SharedPreferencesApi) this.delegate, obj, reply);
    }

    @Override
    public void reply(Object obj) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.b(
                (GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) this.delegate, obj);
    }
}
