/*
 * Returns a new empty immutable list for any ad view provider, ignoring the argument.
 */
package unnamed;

import androidx.media3.common.AdViewProvider;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class AdViewProviderUtils {

  public static List emptyAdList(AdViewProvider adViewProvider) {
    return ImmutableList.of();
  }
}
