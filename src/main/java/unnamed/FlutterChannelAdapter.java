/*
 * Wraps one stored object and forwards each of three callback interfaces to a static helper
 * together with it. A Flutter channel message and its reply go to a method in the shared
 * preferences plugin package, a reply goes to a web view client API helper, and a Task
 * continuation goes to a FirebaseRemoteConfig helper.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class FlutterChannelAdapter implements Continuation, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {

    /**
     * Each callback casts this differently, so an instance fits only the role whose type it holds;
     * using it in another role throws ClassCastException.
     */
    public final Object target;

    public FlutterChannelAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        io.flutter.plugins.sharedpreferences.a.c((Messages.SharedPreferencesApi) this.target, obj, reply);
    }

    @Override
    public void reply(Object obj) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.a((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) this.target, obj);
    }

    @Override
    public Object then(Task task) {
        return FirebaseRemoteConfig.h((Task) this.target, task);
    }
}
