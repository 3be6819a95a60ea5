/*
 * Static helpers that read a WebRTC texture buffer's width and height by delegating to the buffer.
 */
package unnamed;

import android.graphics.Matrix;

import org.webrtc.VideoFrame;

public final class VideoFrameUtils2 {
    public static VideoFrame.TextureBuffer cropAndScale(VideoFrame.TextureBuffer textureBuffer, Matrix matrix, int i, int i2) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Returns the buffer's own height as reported by getHeight.
     */
    public static int textureHeight(VideoFrame.TextureBuffer textureBuffer) {
        return textureBuffer.getHeight();
    }

    public static int textureWidth(VideoFrame.TextureBuffer textureBuffer) {
        return textureBuffer.getWidth();
    }
}
