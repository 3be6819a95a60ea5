/*
 * One class serves two roles. As a channel message handler, it forwards message and reply to the
 * host API chosen by kind: 1 selects the auth user API, and any other value selects the in-app
 * purchase API. As a reply callback, it forwards the value to the web view API. Each role casts
 * target to its own type, so an instance's target must match its use.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class PigeonChannelHandler implements BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
    public final int kind;

    public PigeonChannelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (kind) {
            case 1: 
                GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.c((GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi) this.target, message, reply);
                break;
            default: 
                Messages.InAppPurchaseApi.b((Messages.InAppPurchaseApi) this.target, message, reply);
                break;
        }
    }

    @Override
    public void reply(Object obj) {
        GeneratedAndroidWebView.JavaObjectFlutterApi.a((GeneratedAndroidWebView.JavaObjectFlutterApi.Reply) this.target, obj);
    }

    public final Object target;
}
