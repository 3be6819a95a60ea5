/*
 * Native-called hook for choosing a video codec; it ignores all three arguments and returns null.
 */
package unnamed;

import androidx.annotation.Nullable;

import org.webrtc.CalledByNative;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoderFactory;

public final class VideoCodecSelector {

    @Nullable
    @CalledByNative("VideoEncoderSelector")
    public static VideoCodecInfo chooseCodec(VideoEncoderFactory.VideoEncoderSelector videoEncoderSelector, int i, int encodeFps) {
        return null;
    }
}
