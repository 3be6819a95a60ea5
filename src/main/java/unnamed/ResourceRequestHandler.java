package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Decodes drawable resources (load(int) and android.resource uris).
 */
public class ResourceRequestHandler extends ImageDecoder2 {

    public final Context context;

    public ResourceRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canDecode(RequestOptions data) {
        if (data.resourceId != 0) {
            return true;
        }
        return data.uri != null && ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.uri.getScheme());
    }

    @Override
    public Result2 load(RequestOptions data, int networkPolicy) throws IOException {
        Resources resources = context.getResources();
        int id = data.resourceId;
        if (id == 0) {
            // android.resource://package/type/name or android.resource://package/id
            java.util.List<String> segments = data.uri.getPathSegments();
            if (segments.size() == 1) {
                try {
                    id = Integer.parseInt(segments.get(0));
                } catch (NumberFormatException e) {
                    throw new IOException("Last path segment is not a resource ID: " + data.uri);
                }
            } else if (segments.size() == 2) {
                id = resources.getIdentifier(segments.get(1), segments.get(0), data.uri.getAuthority());
            }
            if (id == 0) {
                throw new IOException("No resource found for " + data.uri);
            }
        }
        BitmapFactory.Options options = createBitmapOptions(data);
        if (options != null && options.inJustDecodeBounds) {
            BitmapFactory.decodeResource(resources, id, options);
            calculateInSampleSizeForBounds(data.targetWidth, data.targetHeight, options, data);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id, options);
        if (bitmap == null) {
            // not a bitmap (e.g. a vector or shape drawable): draw it at its intrinsic size
            android.graphics.drawable.Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, id);
            if (drawable == null) {
                throw new IOException("Failed to decode resource " + id);
            }
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return new Result2(bitmap, null, ImageLoader3.LoadedFrom.DISK, 0);
    }
}
