/*
 * Static helpers returning either a zero-length Extractor array or the extractors from a given
 * factory, built through its no-argument createExtractors.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

public final class ExtractorsHelper {
  static {
    ExtractorsFactory factory = ExtractorsFactory.EMPTY;
  }

  public static Extractor[] emptyExtractors() {
    return new Extractor[0];
  }

  public static Extractor[] createExtractors(
          ExtractorsFactory factory,
          Uri uri,
          Map responseHeaders) {
    return factory.createExtractors();
  }
}
