/*
 * Serves image requests for the app's bundled assets. canDecode accepts file URIs whose first path
 * segment is android_asset. load opens the named asset through an AssetManager it fetches on first
 * use, and returns it as an Okio source marked as loaded from disk.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;
import okio.Source;

public class AssetRequestHandler extends ImageDecoder2 {

    public final Context context;

    public AssetManager assetManager;

    public final Object lock = new Object();

    public AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canDecode(RequestOptions data) {
        Uri uri = data.uri;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public Result2 load(RequestOptions data, int networkPolicy) throws IOException {
        // Fetched from the context on the first load and reused afterwards; the lock keeps
        // concurrent first loads from each fetching it.
        if (assetManager == null) {
            synchronized (lock) {
                if (assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }
        // strips the "file:///android_asset/" prefix
        InputStream is = this.assetManager.open(data.uri.toString().substring(22));
        Source source = Okio.source(is);
        return new Result2(source, ImageLoader3.LoadedFrom.DISK);
    }

}
