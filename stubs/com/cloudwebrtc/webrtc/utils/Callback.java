// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.utils.Callback.
package com.cloudwebrtc.webrtc.utils;

/** A callback with any arguments. */
public interface Callback {
    void invoke(Object... args);
}
