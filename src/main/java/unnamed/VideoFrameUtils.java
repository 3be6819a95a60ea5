/*
 * A static helper that native WebRTC code calls by name. It returns 0 for any buffer.
 */
package unnamed;

import org.webrtc.CalledByNative;
import org.webrtc.VideoFrame;

public final class VideoFrameUtils {
    @CalledByNative("Buffer")
    public static int a(VideoFrame.Buffer buffer) {
        return 0;
    }
}
