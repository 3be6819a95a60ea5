// Stand-in for firebase_core's io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry (renamed body "b" kept).
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The FlutterFire plugins that hear when Firebase is set up again. */
public class FlutterFirebasePluginRegistry {
    /** didReinitializeFirebaseCore: no plugin here keeps state to reset. */
    public static void b(TaskCompletionSource<Void> taskCompletionSource) {
        taskCompletionSource.setResult(null);
    }
}
