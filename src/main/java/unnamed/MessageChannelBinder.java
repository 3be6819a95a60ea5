/*
 * Serves three callback roles over one delegate. As a Flutter message handler it forwards each
 * message and its reply to a Firebase auth host API helper. As a channel reply it passes the value
 * to a web view custom-view callback helper. As a Single source it emits the current user. Each
 * role casts the delegate to a different type, so only the role that matches the delegate's actual
 * type works.
 */
package unnamed;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.obnezo.app.migration.MigrationController;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class MessageChannelBinder implements SingleOnSubscribe, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {

    public final Object delegate;
    public MessageChannelBinder(Object delegate2) {
        this.delegate = delegate2;
    }


    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.p((GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) delegate, obj,
                reply);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // Emits the current user from the session manager of the MigrationController delegate; a
        // failed load reaches the emitter as an error.
        emitter.onSuccess(((MigrationController)delegate).sessionManager.getCurrentUser().blockingGet());
    }

    @Override
    public void reply(Object obj) {
        GeneratedAndroidWebView.CustomViewCallbackFlutterApi.a((GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply) delegate, obj);
    }
}
