/*
 * Routes each message from a Flutter BasicMessageChannel to one of three host API targets, chosen
 * by the handlerType fixed at construction. Type 0 decodes a wakelock enable message, calls the
 * handler and replies with a map that holds either a null "result" or an "error" map. Type 1
 * passes the message and reply to a static helper on the Firebase auth host API, and every other
 * value goes to the WebView cookie manager host API. handlerTarget must match the type its
 * handlerType expects, or the cast in that branch throws.
 */
package unnamed;

import creativemaybeno.wakelock.NoActivityException;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChannelMessageHandler5 implements BasicMessageChannel.MessageHandler {
    public final int handlerType;

    public final Object handlerTarget;

    public ChannelMessageHandler5(Object handlerTarget, int handlerType) {
        this.handlerType = handlerType;
        this.handlerTarget = handlerTarget;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {

        switch (handlerType) {
            case 0: {
                WakelockChannel.WakelockHandler wakelockHandler = (WakelockChannel.WakelockHandler) handlerTarget;
                Object mapObj0 = new HashMap();

                try {

                    // The message must be a list whose first element is the enable message; a
                    // failed cast or an empty list raises a RuntimeException, which the catch
                    // below turns into an "error" entry instead of letting it escape.
                    ArrayList<Object> args = (ArrayList<Object>) message;

                    WakelockChannel.EnableMessage enableMessage = (WakelockChannel.EnableMessage) args.get(0);

                    if ((enableMessage == null)) {
                        throw new NullPointerException("msgArg unexpectedly null.");
                    }

                    wakelockHandler.setEnabled(enableMessage);

                    ((HashMap) mapObj0).put("result", null);
                } catch (Error | RuntimeException | NoActivityException error) {
                    ((HashMap) mapObj0).put("error", WakelockChannel.errorToMap(error));
                }

                // A reply is sent on both the success and the error path, so the caller always
                // gets an answer.
                reply.reply(mapObj0);
                break;
            }
            case 1: {
                GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi firebaseAuthHostApi = (GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) handlerTarget;
                GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.l(firebaseAuthHostApi, message, reply);
                break;
            }
            default: {
                GeneratedAndroidWebView.CookieManagerHostApi cookieManagerHostApi = (GeneratedAndroidWebView.CookieManagerHostApi) handlerTarget;
                GeneratedAndroidWebView.CookieManagerHostApi.b(cookieManagerHostApi, message, reply);
            }
        }
    }
}
