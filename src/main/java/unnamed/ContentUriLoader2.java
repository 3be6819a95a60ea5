/*
 * Holds a content URI for loading, keeping the application context instead of the passed context,
 * so the loader does not keep an activity alive.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

public class ContentUriLoader2 extends BaseLoader {
  @NonNull public final Context appContext;
  @NonNull public final Uri uri;

  public ContentUriLoader2(@NonNull final Context context, @NonNull final Uri uri) {
    this.appContext = context.getApplicationContext();
    this.uri = uri;
  }

}
