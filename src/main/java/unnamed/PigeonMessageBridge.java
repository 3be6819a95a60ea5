/*
 * Adapts one api object to two Flutter message-channel roles: as a message handler it treats api
 * as the multi-factor TOTP secret host API, and as a reply it treats api as a web chrome client
 * reply.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class PigeonMessageBridge  implements BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {

    public final Object       api;

    public PigeonMessageBridge(Object api) {
        this.api = api;
    }

    // Implementation for TOTP hosts
    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Each cast throws ClassCastException when api is not of the type that role expects.
        GeneratedAndroidFirebaseAuth.MultiFactorTotpSecretHostApi hostApi = (GeneratedAndroidFirebaseAuth.MultiFactorTotpSecretHostApi)api;
        GeneratedAndroidFirebaseAuth.MultiFactorTotpSecretHostApi.b(hostApi, message, reply);
    }

    // Implementation for web chrome client flutter API
    @Override
    public void reply(Object message) {
        GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply hostApi = (GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply )api;
        GeneratedAndroidWebView.WebChromeClientFlutterApi.b(hostApi, message);
    }

}
