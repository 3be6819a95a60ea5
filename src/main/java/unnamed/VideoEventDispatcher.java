/*
 * Static entry points for media3 video renderer events. Each takes a VideoRendererEventListener
 * together with that event's data, such as decoder counters, decoder name and timings, input
 * format with reuse evaluation, dropped frames, processing offset, codec error, video size, first
 * rendered frame or decoder release. Every body is empty, so no method calls the listener or reads
 * its arguments, and calling one has no effect and throws nothing, even with a null listener.
 * Callers can invoke them in any order.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoEventDispatcher {
    public static void onVideoEnabled(VideoRendererEventListener listener, DecoderCounters decoderCounters) {
    }

    public static void onVideoDecoderInitialized(VideoRendererEventListener listener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public static void onVideoInputFormatChanged(VideoRendererEventListener listener, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    public static void onDroppedFrames(VideoRendererEventListener listener, int droppedFrameCount, long elapsedMs) {
    }

    public static void onVideoFrameProcessingOffset(VideoRendererEventListener listener, long totalProcessingOffsetUs, int frameCount) {
    }

    public static void onVideoCodecError(VideoRendererEventListener listener, Exception videoCodecError) {
    }

    public static void onVideoSizeChanged(VideoRendererEventListener listener, VideoSize videoSize) {
    }

    public static void onRenderedFirstFrame(VideoRendererEventListener listener, Object output, long renderTimeMs) {
    }

    public static void onVideoDecoderReleased(VideoRendererEventListener listener, String decoderName) {
    }

    public static void onVideoDisabled(VideoRendererEventListener listener, DecoderCounters decoderCounters) {
    }
}
