/*
 * Model loader for Android Uris with file, content or android.resource schemes, which gets its
 * data from a pluggable DataFetcherFactory. Each nested factory plays both roles. As a
 * ModelLoaderFactory it builds a UriModelLoader around itself, and as a DataFetcherFactory that
 * loader then asks it for a fetcher. The fetchers yield a ParcelFileDescriptor, an
 * AssetFileDescriptor or an InputStream from the factory's ContentResolver. buildLoadData keys
 * each load by the Uri alone and ignores width, height and options.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {

  /**
   * The scheme set is fixed, and wrapping it unmodifiable keeps it from being changed through this
   * public field.
   */
  public static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT,
          ContentResolver.SCHEME_ANDROID_RESOURCE)));

  public final DataFetcherFactory<Data> factory;

  public UriModelLoader(DataFetcherFactory<Data> factory) {
    this.factory = factory;
  }

  @Override
  public boolean canHandle(@NonNull Uri model) {
    return SUPPORTED_SCHEMES.contains(model.getScheme());
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height,
      @NonNull Options options) {
    // Only creates the fetcher here. Because the key is the Uri itself, equal Uris share a key
    // whatever the requested size.
    return new LoadData<>(new ObjectKey(model), factory.createFetcher(model));
  }

  public static class ParcelFileDescriptorFactory
      implements DataFetcherFactory<ParcelFileDescriptor>,
          ModelLoaderFactory<Uri, ParcelFileDescriptor> {
    public final ContentResolver resolver;

    public ParcelFileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public DataFetcher2<ParcelFileDescriptor> createFetcher(Uri model) {
      return new FileDescriptorFetcher(resolver, model);
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(ModelLoaderRegistry2 multiFactory) {
      // Ignores the registry and returns a new loader that shares this factory.
      return new UriModelLoader<>(this);
    }
  }

  public static final class AssetFileDescriptorFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
          DataFetcherFactory<AssetFileDescriptor> {
    public final ContentResolver contentResolver;

    public AssetFileDescriptorFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher2<AssetFileDescriptor> createFetcher(Uri model) {
      // Uses the resolver given at construction for every fetcher.
      return new AssetFetcher(contentResolver, model);
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(ModelLoaderRegistry2 multiFactory) {
      return new UriModelLoader<>(this);
    }
  }

  public static class InputStreamFactory
      implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
    public final ContentResolver contentResolver;

    public InputStreamFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher2<InputStream> createFetcher(Uri model) {
      // Creates a new fetcher for each Uri, all sharing the same resolver.
      return new JsonArrayWrapperFetcher(contentResolver, model);
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry2 multiFactory) {
      return new UriModelLoader<>(this);
    }
  }

  public interface DataFetcherFactory<Data> {
    /**
     * Called once per buildLoadData with the Uri being loaded.
     */
    DataFetcher2<Data> createFetcher(Uri uri);
  }
}
