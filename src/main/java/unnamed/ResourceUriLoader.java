/*
 * Model loader that turns android.resource URIs for this app into integer resource ids and hands
 * them to a delegate loader. The two nested factories build it with a delegate taken from the
 * registry, yielding either input streams or asset file descriptors.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

/** Loads data for {@link android.content.ContentResolver#SCHEME_ANDROID_RESOURCE} URIs of this package. */
public final class ResourceUriLoader<DataT> implements ModelLoader<Uri, DataT> {
  public final Context context;
  public final ModelLoader<Integer, DataT> delegate;

  public ResourceUriLoader(Context context, ModelLoader<Integer, DataT> delegate) {
    // Keeps the application context, so the loader does not hold on to a shorter-lived context
    // such as an activity.
    this.context = context.getApplicationContext();
    this.delegate = delegate;
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    // Only URIs whose authority is this package qualify, so another app's resource URI is not
    // handled.
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())
        && context.getPackageName().equals(uri.getAuthority());
  }

  @Override
  @Nullable
  public LoadData<DataT> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    LoadData<DataT> result = null;
    if (uri.getPathSegments().size() == 1) {
      try {
        int resId = Integer.parseInt(uri.getPathSegments().get(0));
        if (resId == 0) {
          if (Log.isLoggable("ResourceUriLoader", Log.WARN)) {
            uri.toString();
          }
        } else {
          result = delegate.buildLoadData(resId, width, height, options);
        }
      } catch (NumberFormatException ex) {
        if (Log.isLoggable("ResourceUriLoader", Log.WARN)) {
          Objects.toString(uri);
        }
      }
    } else if (uri.getPathSegments().size() == 2) {
      List<String> pathSegments = uri.getPathSegments();
      String resourceType = pathSegments.get(0);
      String resourceName = pathSegments.get(1);
      int resourceID =
          context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
      if (resourceID == 0) {
        if (Log.isLoggable("ResourceUriLoader", Log.WARN)) {
          uri.toString();
        }
      } else {
        result = delegate.buildLoadData(resourceID, width, height, options);
      }
    } else {
      // Any other segment count, including none, gives null.
      if (Log.isLoggable("ResourceUriLoader", Log.WARN)) {
        uri.toString();
      }
    }
    return result;
  }

  /**
   * Factory for loading {@link InputStream}s from {@link android.net.Uri}s pointing to local
   * resources.
   */
  public static final class InputStreamFactory implements ModelLoaderFactory<Uri, InputStream> {
    public final Context context;

    public InputStreamFactory(Context context) {
      this.context = context;
    }

    @Override
    @NonNull
    public ModelLoader<Uri, InputStream> build(@NonNull ModelLoaderRegistry2 multiFactory) {
      // Asks the registry for an Integer-keyed loader of the same data type, which receives the
      // resolved ids.
      return new ResourceUriLoader<>(context, multiFactory.getLoader(Integer.class, InputStream.class));
    }
  }

  /**
   * Factory for loading {@link AssetFileDescriptor}s from {@link android.net.Uri}s
   * pointing to local resources.
   */
  public static final class AssetFileDescriptorFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor> {
    public final Context context;

    public AssetFileDescriptorFactory(Context context) {
      this.context = context;
    }

    @Override
    @NonNull
    public ModelLoader<Uri, AssetFileDescriptor> build(@NonNull ModelLoaderRegistry2 multiFactory) {
      // Same as the stream factory, but the delegate yields asset file descriptors.
      return new ResourceUriLoader<>(
          context, multiFactory.getLoader(Integer.class, AssetFileDescriptor.class));
    }
  }
}
