// Stand-in for firebase_analytics' io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin (renamed task bodies kept).
package io.flutter.plugins.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.List;
import java.util.Map;

/** The analytics plugin: each letter is the body of one call, run off the main thread, answering through its task. */
public class FlutterFirebaseAnalyticsPlugin implements FlutterPlugin {
    private FirebaseAnalytics analytics;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        analytics = FirebaseAnalytics.getInstance(binding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    public FlutterFirebaseAnalyticsPlugin() {
    }

    public FlutterFirebaseAnalyticsPlugin(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /** logEvent: "eventName" and its "parameters". */
    @SuppressWarnings("unchecked")
    public static void a(FlutterFirebaseAnalyticsPlugin plugin, Map<String, Object> arguments, TaskCompletionSource<Void> taskCompletionSource) {
        try {
            String eventName = (String) arguments.get("eventName");
            Map<String, Object> parameters = (Map<String, Object>) arguments.get("parameters");
            plugin.analytics.logEvent(eventName, parameters == null ? null : toBundle(parameters));
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** resetAnalyticsData */
    public static void f(FlutterFirebaseAnalyticsPlugin plugin, TaskCompletionSource<Void> taskCompletionSource) {
        try {
            plugin.analytics.resetAnalyticsData();
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** setUserProperty: "name" and "value". */
    public static void g(FlutterFirebaseAnalyticsPlugin plugin, Map<String, Object> arguments, TaskCompletionSource<Void> taskCompletionSource) {
        try {
            plugin.analytics.setUserProperty((String) arguments.get("name"), (String) arguments.get("value"));
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** getAppInstanceId */
    public static void h(FlutterFirebaseAnalyticsPlugin plugin, TaskCompletionSource<String> taskCompletionSource) {
        try {
            taskCompletionSource.setResult(Tasks.await(plugin.analytics.getAppInstanceId()));
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** didReinitializeFirebaseCore: nothing to reset. */
    public static void l(TaskCompletionSource<Void> taskCompletionSource) {
        taskCompletionSource.setResult(null);
    }

    @SuppressWarnings("unchecked")
    static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putLong(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Map) {
                bundle.putBundle(key, toBundle((Map<String, Object>) value));
            } else if (value instanceof List) {
                java.util.ArrayList<Bundle> items = new java.util.ArrayList<>();
                for (Object item : (List<?>) value) {
                    if (item instanceof Map) {
                        items.add(toBundle((Map<String, Object>) item));
                    }
                }
                bundle.putParcelableArrayList(key, items);
            } else if (value == null) {
                bundle.putString(key, null);
            } else {
                throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getCanonicalName());
            }
        }
        return bundle;
    }
}
