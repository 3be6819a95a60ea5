/*
 * Glide data fetcher for content URIs that leaves opening and closing to subclasses. loadData
 * opens the data synchronously, keeps it in data and hands it to the callback, and cleanup later
 * closes whatever was kept.
 */
package unnamed;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class UriLoader<T> implements DataFetcher<T> {
  public final Uri uri;
  public final ContentResolver contentResolver;

  public T data;

  public UriLoader(ContentResolver contentResolver, Uri uri) {
    this.contentResolver = contentResolver;
    this.uri = uri;
  }

  @Override
  public final void loadData(
     @NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super T> callback) {
    try {
      data = openData(uri, contentResolver);
      callback.onDataReady(data);
    } catch (FileNotFoundException e) {
      // Only FileNotFoundException becomes a load failure; any other exception from openData
      // propagates to the caller.
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    // Null when loadData failed or never ran, so nothing is closed.
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  /**
   * Nothing to interrupt: loadData does all its work within the call.
   */
  @Override
  public void cancel() {
  }

  @NonNull
  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }

  /**
   * Opens the resource represented by the given {@link Uri}, using the given {@link
   * ContentResolver} if necessary.
   */
  public abstract T openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

  /** Closes the given data if necessary. */
  public abstract void closeData(T data) throws IOException;
}
