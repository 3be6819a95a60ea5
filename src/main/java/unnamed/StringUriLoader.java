/*
 * Turns a string model into a Uri and passes the request to a Uri loader for the same data type.
 * Strings that start with '/' or have no scheme become file Uris, and all others are parsed as
 * given. Three nested factories build it over the registry's Uri loaders for input streams, asset
 * file descriptors and parcel file descriptors.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

public class StringUriLoader<Data> implements DataLoader {
    public final DataLoader<Uri, Data> uriLoader;

    public StringUriLoader(DataLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataLoader.Request buildLoadData(@NonNull Object model, int width, int height, @NonNull LoadOptions options) {
        String uri = (String) model;
        Uri parsedUri;
        // A null or empty string gives no Uri and therefore no request.
        if (TextUtils.isEmpty(uri)) {
            parsedUri = null;
        } else {
            if (uri.charAt(0) == '/') {
                parsedUri = Uri.fromFile(new File(uri));
            } else {
                parsedUri = Uri.parse(uri);
                String scheme = parsedUri.getScheme();
                if (scheme == null) {
                    parsedUri = Uri.fromFile(new File(uri));
                }
            }
        }
        Uri targetUri = parsedUri;
        // Returns null when the Uri loader cannot take this Uri, so the load is skipped without an
        // exception here.
        if (targetUri == null || !this.uriLoader.handles(targetUri)) {
            return null;
        }
        return this.uriLoader.buildLoadData(targetUri, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Object model) {
        String uri = (String) model;
        return true;
    }

    public static class InputStreamFactory implements DataLoaderFactory<String, InputStream> {
        @Override
        @NonNull
        public DataLoader<String, InputStream> build(@NonNull LoaderFactoryRegistry multiFactory) {
            // Each factory asks the registry for the Uri loader of its own data type, so which
            // strings load depends on what the registry holds.
            return new StringUriLoader<>(multiFactory.getLoader(Uri.class, InputStream.class));
        }
    }

    public static final class AssetFileDescriptorFactory implements DataLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public DataLoader<String, AssetFileDescriptor> build(@NonNull LoaderFactoryRegistry multiFactory) {
            return new StringUriLoader<>(multiFactory.getLoader(Uri.class, AssetFileDescriptor.class));
        }
    }

    public static class ParcelFileDescriptorFactory implements DataLoaderFactory<String, ParcelFileDescriptor> {
        @Override
        @NonNull
        public DataLoader<String, ParcelFileDescriptor> build(@NonNull LoaderFactoryRegistry multiFactory) {
            return new StringUriLoader<>(multiFactory.getLoader(Uri.class, ParcelFileDescriptor.class));
        }
    }
}
