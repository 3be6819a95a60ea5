/*
 * Returns 1 as the plane count for every I420 buffer, without reading it.
 */
package unnamed;

import org.webrtc.VideoFrame;

public final class VideoFrameBufferHelper {
    public static int getPlaneCount(VideoFrame.I420Buffer buffer) {
        return 1;
    }
}
