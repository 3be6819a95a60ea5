// Stand-in for firebase_core's io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin (renamed body "c" kept).
package io.flutter.plugins.firebase.core;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseOptions;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashMap;
import java.util.Map;

/** The Firebase core plugin. */
public class FlutterFirebaseCorePlugin implements FlutterPlugin {
    private Context applicationContext;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        applicationContext = binding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    /** optionsFromResource: the Firebase options in the app's resources, as a map. */
    public static void c(FlutterFirebaseCorePlugin plugin, TaskCompletionSource<Map<String, Object>> taskCompletionSource) {
        try {
            FirebaseOptions options = FirebaseOptions.fromResource(plugin.applicationContext);
            if (options == null) {
                taskCompletionSource.setException(new Exception("Failed to load FirebaseOptions from resource. Check that you have defined values.xml correctly."));
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("apiKey", options.getApiKey());
            map.put("appId", options.getApplicationId());
            map.put("messagingSenderId", options.getGcmSenderId());
            map.put("projectId", options.getProjectId());
            map.put("databaseURL", options.getDatabaseUrl());
            map.put("storageBucket", options.getStorageBucket());
            map.put("trackingId", options.getGaTrackingId());
            taskCompletionSource.setResult(map);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }
}
