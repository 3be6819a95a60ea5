// Stand-in for firebase_auth's io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPluginException.
package io.flutter.plugins.firebase.auth;

import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseTooManyRequestsException;

/** Turns auth errors into the coded errors the Dart side reads. */
public class FlutterFirebaseAuthPluginException {
    public static GeneratedAndroidFirebaseAuth.FlutterError parserExceptionToFlutter(Exception nativeException) {
        if (nativeException == null) {
            return new GeneratedAndroidFirebaseAuth.FlutterError("UNKNOWN", "An unknown error occurred", null);
        }
        if (nativeException instanceof FirebaseNetworkException) {
            return new GeneratedAndroidFirebaseAuth.FlutterError("network-request-failed", nativeException.getMessage(), null);
        }
        if (nativeException instanceof FirebaseTooManyRequestsException) {
            return new GeneratedAndroidFirebaseAuth.FlutterError("too-many-requests", nativeException.getMessage(), null);
        }
        return new GeneratedAndroidFirebaseAuth.FlutterError("unknown", nativeException.getMessage(), null);
    }
}
