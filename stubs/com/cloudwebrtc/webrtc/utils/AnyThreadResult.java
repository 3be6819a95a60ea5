// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.utils.AnyThreadResult (renamed member "a" kept).
package com.cloudwebrtc.webrtc.utils;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/** A method-channel result that may be answered from any thread; the answer is passed on on the main thread. */
public final class AnyThreadResult implements MethodChannel.Result {
    private final MethodChannel.Result result;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnyThreadResult(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void success(Object value) {
        post(() -> a(this, value));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        post(() -> result.error(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        post(result::notImplemented);
    }

    /** Passes a success value on. */
    public static void a(AnyThreadResult anyThreadResult, Object value) {
        anyThreadResult.result.success(value);
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
