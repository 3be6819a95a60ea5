/*
 * Turns an Android resource id into an android.resource URI built from its package, type and entry
 * names, then hands that URI to a wrapped URI loader, which produces the load data. The three
 * nested factories choose the wrapped loader: two fetch a Uri loader for AssetFileDescriptor or
 * InputStream from the registry, and the third uses a pass-through loader so the URI itself is the
 * result.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

public class ResourceIdLoader<Data> implements ModelDataLoader {
    public final Resources resources;

    public static final class AssetFileDescriptorFactory implements ModelDataLoaderFactory<Integer, AssetFileDescriptor> {
        public final Resources resources;

        public AssetFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelDataLoader<Integer, AssetFileDescriptor> build(ModelLoaderRegistry2 multiFactory) {
            // The registry supplies the loader that turns the resource URI into an asset file
            // descriptor.
            return new ResourceIdLoader<>(resources, multiFactory.getLoader(Uri.class, AssetFileDescriptor.class));
        }
    }

    public static class InputStreamFactory implements ModelDataLoaderFactory<Integer, InputStream> {
        public final Resources resources;

        public InputStreamFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        @NonNull
        public ModelDataLoader<Integer, InputStream> build(ModelLoaderRegistry2 multiFactory) {
            return new ResourceIdLoader<>(resources, multiFactory.getLoader(Uri.class, InputStream.class));
        }
    }

    public static class ResourceUriFactory implements ModelDataLoaderFactory<Integer, Uri> {
        public final Resources resources;

        public ResourceUriFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        @NonNull
        public ModelDataLoader<Integer, Uri> build(ModelLoaderRegistry2 multiFactory) {
            // No registry lookup is made; the pass-through loader returns the built URI as the
            // data.
            return new ResourceIdLoader<>(resources, UriPassThroughLoader.INSTANCE);
        }
    }

    public final ModelDataLoader<Uri, Data> uriLoader;

    public ResourceIdLoader(Resources resources, ModelDataLoader<Uri, Data> uriLoader2) {
        this.resources = resources;
        this.uriLoader = uriLoader2;
    }

    @Override
    public boolean canHandle(@NonNull Object model) {
        // Accepts every model without checking it; buildLoadData then casts it to Integer.
        return true;
    }

    @Override
    public ModelDataLoader.LoadResult buildLoadData(@NonNull Object model, int width, int height, @NonNull LoadOptions options) {
        Uri resourceUri = getResourceUri((Integer) model);
        // An id the resources cannot resolve gives null here, so the loader declines instead of
        // throwing.
        if (resourceUri == null) {
            return null;
        }
        return uriLoader.buildLoadData(resourceUri, width, height, options);
    }

    private Uri getResourceUri(Integer model) {
        try {
            return Uri.parse("android.resource://" + resources.getResourcePackageName(model.intValue()) + '/' + resources.getResourceTypeName(model.intValue()) + '/' + resources.getResourceEntryName(model.intValue()));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
