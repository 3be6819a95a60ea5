package unnamed;

import android.net.Uri;

import androidx.media3.datasource.ResolvingDataSource;

/** Returns the given {@link Uri} unchanged, ignoring the {@link ResolvingDataSource.Resolver}. */
public final class IdentityResolver {
  public static
  Uri passThroughUri(final ResolvingDataSource.Resolver resolver, final Uri uri) {
    // The resolver is ignored, and a null uri comes back as null.
    return uri;
  }
}
