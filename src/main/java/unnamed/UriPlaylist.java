/*
 * Pairs a string key with an array of URIs. getCount derives its number from the key through
 * JsonValues.asInteger, passing 0 as the second argument, and not from the array's length.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class UriPlaylist implements UriSource {
  public final String key;
  public final Uri[] uris;

  public UriPlaylist(String key, Uri[] uris) {
    this.key = key;
    this.uris = uris;
  }

  @Override
  public int getCount() {
    return JsonValues.asInteger(this.key, 0);
  }

  @Override
  @NonNull
  public Uri[] getUris() {
    return this.uris;
  }
}
