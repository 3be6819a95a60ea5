// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.MethodCallHandlerImpl (the renamed permission-result member "a").
package com.cloudwebrtc.webrtc;

import android.content.pm.PackageManager;

import com.cloudwebrtc.webrtc.utils.Callback;

import java.util.ArrayList;

/** The WebRTC plugin's method handler; here only its permission outcome. */
public class MethodCallHandlerImpl {
    /**
     * Outcome of a permission request: success with the granted permissions when every requested one was granted,
     * else an error NotAllowedError.
     */
    public static void a(ArrayList<String> requested, Callback successCallback, Callback errorCallback, String[] permissions, int[] grantResults) {
        ArrayList<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        if (granted.containsAll(requested)) {
            successCallback.invoke(granted);
        } else {
            errorCallback.invoke("DOMException", "NotAllowedError");
        }
    }
}
