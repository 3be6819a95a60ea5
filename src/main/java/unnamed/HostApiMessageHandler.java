/*
 * One object serves three callback interfaces, and each entry point casts api to a different type,
 * so an instance works only through the interface that matches what was passed in. run treats api
 * as a BrazeTracker, onMessage uses type to choose the channel handler, and reply passes a Boolean
 * result on with a JsResult.
 */
package unnamed;

import android.webkit.JsResult;

import com.braze.Braze;
import com.obnezo.common.tracking.BrazeTracker;

import io.flutter.plugin.common.BasicMessageChannel;
import io.reactivex.functions.Action;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;

public final class HostApiMessageHandler implements Action, BasicMessageChannel.MessageHandler, GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply {
    public final Object api;
    public final int type;

    public HostApiMessageHandler(Object api, int type) {
        this.api = api;
        this.type = type;
    }
    @Override
    public void run() {
        BrazeTracker tracker = (BrazeTracker) this.api;
        // The Braze SDK is disabled before its data is wiped, both for the tracker's context.
        Braze.disableSdk(tracker.context);
        Braze.wipeData(tracker.context);
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // A type of 1 routes the message to the Firebase Auth host API; any other value goes to
        // the WebView cookie manager host API.
        switch (this.type) {
            case 1:
                GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.c((GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) this.api, message, reply);
                return;
            default:
                GeneratedAndroidWebView.CookieManagerHostApi.d((GeneratedAndroidWebView.CookieManagerHostApi) this.api, message, reply);
                return;
        }
    }

    @Override
    public void reply(Object result) {
        // result must be a Boolean and api a JsResult, or the casts throw.
        WebChromeClientHostApiImpl.WebChromeClientImpl.f((JsResult) this.api, (Boolean) result);
    }
}
