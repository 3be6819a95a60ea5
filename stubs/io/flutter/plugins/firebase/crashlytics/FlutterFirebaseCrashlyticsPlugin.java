// Stand-in for firebase_crashlytics' io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin (renamed bodies kept).
package io.flutter.plugins.firebase.crashlytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** The Crashlytics plugin: each letter is the body of one call, answering through its task or result. */
public class FlutterFirebaseCrashlyticsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    /** Passes a finished task's result (or its error) to the channel result. */
    public static void c(MethodChannel.Result result, Task<?> task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            Exception exception = task.getException();
            result.error("firebase_crashlytics", exception != null ? exception.getMessage() : "An unknown error occurred", null);
        }
    }

    /** setCustomKey: "key" and "value". */
    public static void d(Map<String, Object> arguments, TaskCompletionSource<Void> taskCompletionSource) {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey((String) arguments.get("key"), String.valueOf(arguments.get("value")));
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** log: "message". */
    public static void e(Map<?, ?> arguments, TaskCompletionSource<?> taskCompletionSource) {
        try {
            FirebaseCrashlytics.getInstance().log(String.valueOf(arguments.get("message")));
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** checkForUnsentReports: answers {"unsentReports": bool}. */
    public static void i(FlutterFirebaseCrashlyticsPlugin plugin, TaskCompletionSource<Map<String, Object>> taskCompletionSource) {
        try {
            Map<String, Object> result = new HashMap<>();
            result.put("unsentReports", Tasks.await(FirebaseCrashlytics.getInstance().checkForUnsentReports()));
            taskCompletionSource.setResult(result);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** deleteUnsentReports */
    public static void k(TaskCompletionSource<Void> taskCompletionSource) {
        try {
            FirebaseCrashlytics.getInstance().deleteUnsentReports();
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** sendUnsentReports */
    public static void m(TaskCompletionSource<Void> taskCompletionSource) {
        try {
            FirebaseCrashlytics.getInstance().sendUnsentReports();
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }
}
