// Stand-in for firebase_auth's io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser (renamed body "d" kept).
package io.flutter.plugins.firebase.auth;

import com.google.android.gms.tasks.Task;

/** Host side of the signed-in user's calls. */
public class FlutterFirebaseAuthUser {
    /** A finished task to its result. */
    @SuppressWarnings("rawtypes")
    public static void d(GeneratedAndroidFirebaseAuth.Result result, Task task) {
        FlutterFirebaseAuthPlugin.complete(result, task);
    }
}
