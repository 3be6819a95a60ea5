// Stand-in for firebase_messaging's io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin (renamed bodies kept).
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashMap;
import java.util.Map;

/** The messaging plugin: each letter is the body of one call, answering through its task. */
public class FlutterFirebaseMessagingPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    /** subscribeToTopic: "topic". */
    public static void f(Map<String, Object> arguments, TaskCompletionSource<Void> taskCompletionSource) {
        try {
            Tasks.await(FirebaseMessaging.getInstance().subscribeToTopic((String) arguments.get("topic")));
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** The plugin's constants for an app: whether auto-init is on (default app only). */
    public static void h(FirebaseApp firebaseApp, TaskCompletionSource<Map<String, Object>> taskCompletionSource) {
        try {
            Map<String, Object> constants = new HashMap<>();
            if (FirebaseApp.DEFAULT_APP_NAME.equals(firebaseApp.getName())) {
                constants.put("AUTO_INIT_ENABLED", FirebaseMessaging.getInstance().isAutoInitEnabled());
            }
            taskCompletionSource.setResult(constants);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** deleteToken */
    public static void j(TaskCompletionSource<Void> taskCompletionSource) {
        try {
            Tasks.await(FirebaseMessaging.getInstance().deleteToken());
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** getToken: answers {"token": token}. */
    public static void l(FlutterFirebaseMessagingPlugin plugin, TaskCompletionSource<Map<String, Object>> taskCompletionSource) {
        try {
            Map<String, Object> result = new HashMap<>();
            result.put("token", Tasks.await(FirebaseMessaging.getInstance().getToken()));
            taskCompletionSource.setResult(result);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** unsubscribeFromTopic: "topic". */
    public static void m(Map<String, Object> arguments, TaskCompletionSource<Void> taskCompletionSource) {
        try {
            Tasks.await(FirebaseMessaging.getInstance().unsubscribeFromTopic((String) arguments.get("topic")));
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** setAutoInitEnabled: "enabled"; answers {"isAutoInitEnabled": bool}. */
    public static void q(Map<String, Object> arguments, TaskCompletionSource<Map<String, Object>> taskCompletionSource) {
        try {
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            messaging.setAutoInitEnabled(Boolean.TRUE.equals(arguments.get("enabled")));
            Map<String, Object> result = new HashMap<>();
            result.put("isAutoInitEnabled", messaging.isAutoInitEnabled());
            taskCompletionSource.setResult(result);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }
}
