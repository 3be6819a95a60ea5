/*
 * Lets URL models load as InputStreams. Each URL is wrapped in a UrlModel and passed to the loader
 * the registry provides for UrlModel, with width, height and options unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader implements ModelLoader {

    public final ModelLoader<UrlModel, InputStream> fetcher;

    public UrlStreamLoader(ModelLoader<UrlModel, InputStream> fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public boolean handles(@NonNull Object model) {
        // Claims every model; a model that is not a URL fails the cast with ClassCastException.
        URL url = (URL) model;
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        URL url = (URL) model;
        return fetcher.buildLoadData(new UrlModel(url), width, height, options);
    }

    public static class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(ModelLoaderRegistry2 multiFactory) {
            return new UrlStreamLoader(multiFactory.getLoader(UrlModel.class, InputStream.class));
        }
    }
}
