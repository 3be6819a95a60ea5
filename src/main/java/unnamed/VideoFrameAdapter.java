/*
 * process calls adapt and, when a frame comes back, hands it to the processor and then releases
 * it; the input frame is not released here. When the parameters ask for a drop, adapt returns null
 * and the processor is not called.
 */
package unnamed;

import androidx.annotation.Nullable;

import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;

/** Applies frame adaptation parameters to frames before handing them to a VideoProcessor. */
public final class VideoFrameAdapter {
  public static void process(
      VideoProcessor videoProcessor,
      VideoFrame frame,
      VideoProcessor.FrameAdaptationParameters parameters) {
    VideoFrame processed = adapt(frame, parameters);
    if (processed != null) {
      videoProcessor.onFrameCaptured(processed);
      processed.release();
    }
  }

  @Nullable
  public static VideoFrame adapt(
      VideoFrame frame, VideoProcessor.FrameAdaptationParameters parameters) {
    if (parameters.drop) {
      return null;
    }

    VideoFrame.Buffer buffer =
        frame
            .getBuffer()
            .cropAndScale(
                parameters.cropX,
                parameters.cropY,
                parameters.cropWidth,
                parameters.cropHeight,
                parameters.scaleWidth,
                parameters.scaleHeight);
    // The new frame keeps the source rotation but takes its timestamp from the parameters.
    return new VideoFrame(buffer, frame.getRotation(), parameters.timestampNs);
  }
}
