/*
 * Each helper takes a MediaSource.Factory and a setting, reads only the factory, and returns it,
 * so none of these calls applies subtitle parsing, CMCD data or the flag. Callers can chain
 * through them, and a null factory comes back as null.
 */
package unnamed;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.extractor.text.SubtitleParser;

/** Helpers that return the given {@link MediaSource.Factory} unchanged. */
public final class MediaSourceFactoryUtil {

  /**
   * @return {@code mediaSourceFactory}, unchanged.
   */
  @UnstableApi
  public static MediaSource.Factory withSubtitleParserFactory(
      MediaSource.Factory mediaSourceFactory, SubtitleParser.Factory subtitleParserFactory) {
    // subtitleParserFactory is never read here.
    return mediaSourceFactory;
  }

  /**
   * @return {@code mediaSourceFactory}, unchanged.
   */
  @UnstableApi
  public static MediaSource.Factory withCmcdConfiguration(
      MediaSource.Factory mediaSourceFactory, CmcdConfiguration.Factory cmcdConfigurationFactory) {
        // cmcdConfigurationFactory is never read, so no CMCD configuration is attached by this
        // call.
        return mediaSourceFactory;
  }

  /**
   * @return {@code mediaSourceFactory}, unchanged.
   */
  @UnstableApi
  @Deprecated
  public static MediaSource.Factory withEnabledFlag(MediaSource.Factory mediaSourceFactory, boolean flag) {
        // flag is never read, so passing true or false returns the same factory.
        return mediaSourceFactory;
  }
}
