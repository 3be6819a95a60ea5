/*
 * Implements two callback interfaces by forwarding to static methods elsewhere: evaluate passes
 * its ID3 frame arguments unchanged to Mp3Extractor, and a(Bundle) returns what a static method in
 * the applovin package builds. Two shared instances exist under different names. A helper appends
 * to a StringBuilder and returns its text.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp3.Mp3Extractor;

public final class FramePredicateImpl implements Id3Decoder.FramePredicate, com.applovin.impl.r2.a {

  public static final FramePredicateImpl FRAME_PREDICATE = new FramePredicateImpl();
  public static final FramePredicateImpl BUNDLE_CREATOR = new FramePredicateImpl();

  /**
   * The builder is modified and its whole content is returned. For example, a builder holding
   * "id=" with 42 and "ms" returns "id=42ms".
   */
  public static String appendAndGet(StringBuilder paramStringBuilder, long paramLong, String paramString)
  {
    paramStringBuilder.append(paramLong);
    paramStringBuilder.append(paramString);
    return paramStringBuilder.toString();
  }

  @Override
  public com.applovin.impl.r2 a(Bundle bundle) {
    return com.applovin.impl.uh.b.b(bundle);
  }

  @Override
  public boolean evaluate(int majorVersion, int flags, int unsignedIntFrameSize, int id0, int id1) {
    return Mp3Extractor.b(majorVersion, flags, unsignedIntFrameSize, id0, id1);
  }
}
