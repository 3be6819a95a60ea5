/*
 * Exposes one static entry point, marked as called from native code, returning zero.
 */
package unnamed;

import org.webrtc.CalledByNative;
import org.webrtc.VideoDecoder;

public final class NativeDecoderBridge {
  @CalledByNative
  public static long initNative(VideoDecoder decoder, long nativeBuilder) {
    return 0L;
  }
}
