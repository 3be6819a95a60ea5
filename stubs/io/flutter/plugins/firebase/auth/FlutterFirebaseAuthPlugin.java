// Stand-in for firebase_auth's io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin (renamed bodies kept).
package io.flutter.plugins.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashMap;
import java.util.Map;

/** The auth plugin: passes finished auth tasks to the Dart side's results. */
public class FlutterFirebaseAuthPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void complete(GeneratedAndroidFirebaseAuth.Result result, Task task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            result.error(FlutterFirebaseAuthPluginException.parserExceptionToFlutter(task.getException()));
        }
    }

    /** A finished task to its result. */
    @SuppressWarnings("rawtypes")
    public static void d(GeneratedAndroidFirebaseAuth.Result result, Task task) {
        complete(result, task);
    }

    /** A finished task to its result. */
    @SuppressWarnings("rawtypes")
    public static void i(GeneratedAndroidFirebaseAuth.Result result, Task task) {
        complete(result, task);
    }

    /** The plugin's constants for an app: the signed-in user, if any. */
    public static void k(FirebaseApp firebaseApp, TaskCompletionSource<Map<String, Object>> taskCompletionSource) {
        try {
            Map<String, Object> constants = new HashMap<>();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("uid", user.getUid());
                userMap.put("phoneNumber", user.getPhoneNumber());
                constants.put("APP_CURRENT_USER", userMap);
            }
            taskCompletionSource.setResult(constants);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }
}
