/*
 * Static methods called from native WebRTC code about a VideoEncoder. Four of the five return
 * fixed values whatever the encoder; only setRateControl passes its parameters on to the encoder.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

import org.webrtc.CalledByNative;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoEncoder;

public final class VideoEncoderBridge {
    @CalledByNative
    public static VideoEncoder.EncoderInfo createEncoderInfo(VideoEncoder videoEncoder) {
        return new VideoEncoder.EncoderInfo(1, false);
    }

    @CalledByNative
    public static long getBitrateLimit(VideoEncoder videoEncoder, long j) {
        // 0 for every encoder and every value of j.
        return 0;
    }

    @CalledByNative
    public static VideoEncoder.ResolutionBitrateLimits[] getBitrateLimits(VideoEncoder videoEncoder) {
        return new VideoEncoder.ResolutionBitrateLimits[0];
    }

    @CalledByNative
    public static VideoCodecStatus setRateControl(VideoEncoder videoEncoder, VideoEncoder.RateControlParameters rateControlParameters) throws InterruptedException, ExecutionException {
        // The frame rate is rounded up before the int cast; e.g. 29.97 fps becomes 30.
        return videoEncoder.setRateAllocation(rateControlParameters.bitrate, (int) Math.ceil(rateControlParameters.framerateFps));
    }

    @CalledByNative
    public static boolean supportsNativeEncoder(VideoEncoder videoEncoder) {
        return true;
    }
}
