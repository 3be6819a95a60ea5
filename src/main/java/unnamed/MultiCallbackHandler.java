/*
 * Adapts one target object to several library callback interfaces. Each method casts target to the
 * type it needs and forwards to a static helper. onMessage is the only method that reads type: 3
 * routes the Flutter channel message to the Firebase Auth host API handler, and any other value
 * routes it to the geolocation-permissions handler. The caller must supply a target whose type
 * suits the method that will be called, or the cast throws ClassCastException.
 */
package unnamed;

import android.webkit.JsPromptResult;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;

public final class MultiCallbackHandler implements com.applovin.impl.ci.a, ListenerSet.Event, BasicMessageChannel.MessageHandler, GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply {
    public final int type;
    public final Object target;

    public MultiCallbackHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (this.type) {
            case 3: {
                GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.w((GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi)this.target, message, reply);
                return;
            }
            default: {
                GeolocationPermissionsChannel.onMessage((GeneratedAndroidWebView.GeolocationPermissionsCallbackHostApi)this.target, message, reply);
                return;
            }
        }
    }

    @Override
    public com.applovin.impl.ci a() {
        return com.applovin.impl.ei.b.b((com.applovin.impl.t8)this.target);
    }

    @Override
    public void invoke(Object object) {
        // Forwards the player listener event for the held player state.
        SimpleBasePlayer.h((SimpleBasePlayer.State)this.target, (Player.Listener)object);
    }

    @Override
    public void reply(Object object) {
        WebChromeClientHostApiImpl.WebChromeClientImpl.a((JsPromptResult)this.target, (String)object);
    }
}
