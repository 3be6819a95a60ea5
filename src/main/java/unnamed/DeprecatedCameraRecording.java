/*
 * Keeps two deprecated media recorder entry points for the camera capturer. Both always throw
 * UnsupportedOperationException, so any caller fails at once instead of recording.
 */
package unnamed;

import android.media.MediaRecorder;

import org.webrtc.CameraVideoCapturer;

public final class DeprecatedCameraRecording {
    @Deprecated
    public static void startMediaRecorder(CameraVideoCapturer capturer, MediaRecorder recorder, CameraVideoCapturer.MediaRecorderHandler handler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Deprecated
    public static void setMediaRecorderHandler(CameraVideoCapturer capturer, CameraVideoCapturer.MediaRecorderHandler handler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }
}
