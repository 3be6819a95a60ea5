// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.utils.PermissionUtils (the callback type the code implements).
package com.cloudwebrtc.webrtc.utils;

/** Runtime permission requests of the WebRTC plugin. */
public class PermissionUtils {
    /** Hears the outcome of a permission request. */
    public interface Callback {
        void invoke(String[] permissions, int[] grantResults);
    }
}
