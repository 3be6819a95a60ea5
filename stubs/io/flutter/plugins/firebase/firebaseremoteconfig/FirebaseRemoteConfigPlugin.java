// Stand-in for firebase_remote_config's io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin (renamed bodies).
package io.flutter.plugins.firebase.firebaseremoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** The remote config plugin: keeps the fetch settings and state it reports to the Dart side. */
public class FirebaseRemoteConfigPlugin implements FlutterPlugin {
    private long lastFetchTime;
    private String lastFetchStatus = "noFetchYet";
    private long fetchTimeout = 60;
    private long minimumFetchInterval = 43200;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    /** Records a fetch and its outcome. */
    public void recordFetch(boolean success) {
        lastFetchTime = System.currentTimeMillis();
        lastFetchStatus = success ? "success" : "failure";
    }

    /** The plugin's constants for an app: fetch state and settings. */
    public static void b(FirebaseRemoteConfigPlugin plugin, FirebaseApp firebaseApp, TaskCompletionSource<Map<String, Object>> taskCompletionSource) {
        Map<String, Object> constants = new HashMap<>();
        constants.put("lastFetchTime", plugin.lastFetchTime);
        constants.put("lastFetchStatus", plugin.lastFetchStatus);
        constants.put("fetchTimeout", plugin.fetchTimeout);
        constants.put("minimumFetchInterval", plugin.minimumFetchInterval);
        constants.put("parameters", new HashMap<>());
        taskCompletionSource.setResult(constants);
    }

    /** A finished task to the channel result. */
    public static void c(MethodChannel.Result result, Task<?> task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            Exception exception = task.getException();
            result.error("firebase_remote_config", exception != null ? exception.getMessage() : "An unknown error occurred", null);
        }
    }
}
