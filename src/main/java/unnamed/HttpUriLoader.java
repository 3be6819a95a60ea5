/*
 * Adapts http and https URIs to a loader for URL models. canHandle accepts only those two schemes.
 * buildLoadData turns the URI into its string form and hands the load, with the same size and
 * options, to the wrapped URL loader. The nested factory builds it from the registry's loader for
 * URL models to input streams.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

  public static final Set<String> SCHEMES =
          Collections.unmodifiableSet(
                  new HashSet<>(Arrays.asList("http", "https")));

  public final ModelLoader<UrlModel, Data> urlLoader;

  public HttpUriLoader(ModelLoader<UrlModel, Data> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public boolean canHandle(@NonNull Uri model) {
    // Exact, case-sensitive match, so "HTTP" is not accepted. A URI with no scheme gives null,
    // which the set does not contain.
    return SCHEMES.contains(model.getScheme());
  }

  @Override
  public LoadData<Data> buildLoadData(
      @NonNull Uri model, int width, int height, @NonNull DecodeOptions options) {
    return urlLoader.buildLoadData(new UrlModel(model.toString()), width, height, options);
  }

  public static class HttpUriLoaderFactory
      implements ModelLoaderFactory<Uri, InputStream> {

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(
        ModelLoaderRegistry2 multiFactory) {
      // Reads from the registry the loader that turns URL models into input streams, which is the
      // loader this class delegates to.
      return new HttpUriLoader<>(multiFactory.getLoader(UrlModel.class, InputStream.class));
    }

  }

}
