// Stand-in for firebase_dynamic_links' io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin (renamed body "d").
package io.flutter.plugins.firebase.dynamiclinks;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** The dynamic links plugin. */
public class FlutterFirebaseDynamicLinksPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    /** A finished link task to the channel result: a received link as a map, or the error. */
    public static void d(MethodChannel.Result result, Task<?> task) {
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            result.error("firebase_dynamic_links", exception != null ? exception.getMessage() : "An unknown error occurred", null);
            return;
        }
        Object value = task.getResult();
        if (value instanceof PendingDynamicLinkData) {
            PendingDynamicLinkData data = (PendingDynamicLinkData) value;
            Map<String, Object> map = new HashMap<>();
            map.put("link", data.getLink() == null ? null : data.getLink().toString());
            map.put("utmParameters", new HashMap<>());
            result.success(map);
        } else {
            result.success(value);
        }
    }
}
