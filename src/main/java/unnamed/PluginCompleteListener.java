/*
 * Forwards a finished Play services Task, with the stored result object, to one of two Firebase
 * plugin handlers. Type 0 goes to the auth plugin with the result cast to its result type. Any
 * other type goes to the dynamic links plugin as a method-channel result. The stored object must
 * match the type, or the cast throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin;

public final class PluginCompleteListener implements OnCompleteListener {
    public final int type;
    public final Object result;

    public PluginCompleteListener(Object result, int type) {
        this.type = type;
        this.result = result;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.type) {
            case 0:
                FlutterFirebaseAuthPlugin.d((GeneratedAndroidFirebaseAuth.Result) this.result, task);
                return;
            default:
                FlutterFirebaseDynamicLinksPlugin.d((MethodChannel.Result) this.result, task);
                return;
        }
    }
}
