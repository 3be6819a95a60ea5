/*
 * Loads images and videos addressed by MediaStore content URIs. Each load first reads the stored
 * orientation. When a target size is given, it picks one of three size buckets and tries a
 * MediaStore thumbnail, returned as a bitmap. Full-size still images, requests without a size and
 * lookups that find no thumbnail fall back to streaming the content, and every result reports disk
 * as its source.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

public class MediaStoreRequestHandler extends ContentUriLoader {

    public static final String[] ORIENTATION_PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.ORIENTATION
    };

    public MediaStoreRequestHandler(Context context) {
        super(context);
    }

    @Override public boolean canDecode(RequestOptions data) {
        Uri uri = data.uri;
        // Only content-scheme URIs whose authority is the MediaStore one are accepted; file URIs
        // and other providers are rejected.
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    @Override public ImageDecoder2.Result2 load(RequestOptions data, int priority) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        ImageLoader3.LoadedFrom loadedFrom = ImageLoader3.LoadedFrom.DISK;

        Cursor cursor = null;
        int exifOrientation;
        try {
            cursor = contentResolver.query(data.uri, ORIENTATION_PROJECTION, null, null, null);
            // A missing cursor or an empty result also gives orientation 0; the finally block
            // closes the cursor whichever path is taken.
            if (cursor == null || !cursor.moveToFirst()) {
                exifOrientation = 0;
            } else {
                exifOrientation = cursor.getInt(0);
            }
        } catch (RuntimeException ignored) {
            // assume no rotation when the orientation can't be read
            exifOrientation = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        boolean isVideo = false;

        String mimeType = contentResolver.getType(data.uri);
        // Only a MIME type starting with video/ marks a video; an unknown type counts as an image.
        isVideo = mimeType != null && mimeType.startsWith("video/");

        if (data.hasSize()) {
            int targetWidth = data.targetWidth;
            int targetHeight = data.targetHeight;

            int size;
            // Both sides must fit a bucket: 96x96 gives 1, 200x200 gives 2, 96x100 gives 2 because
            // the height exceeds 96, and 600x300 gives 3 because the width exceeds 512.
            if (targetWidth <= 96 && targetHeight <= 96) {
                size = 1;
            } else if (targetWidth <= 512 && targetHeight <= 384) {
                size = 2;
            } else {
                size = 3;
            }

            // Large still images skip thumbnails and stream the original; videos in every bucket
            // still try a thumbnail.
            if (!isVideo && size == 3) {
                InputStream is = context.getContentResolver().openInputStream(data.uri);
                return new ImageDecoder2.Result2(null, Okio.source(is), loadedFrom, exifOrientation);

            } else {
                // parseId reads the numeric id from the URI's last path segment and throws
                // NumberFormatException when that segment is not a number.
                long id = ContentUris.parseId(data.uri);
                BitmapFactory.Options options = ImageDecoder2.createBitmapOptions(data);
                options.inJustDecodeBounds = true;
                ImageDecoder2.calculateInSampleSize(data.targetWidth, data.targetHeight, ThumbnailKind.getWidth(size),
                        ThumbnailKind.getHeight(size), options, data);

                Bitmap bitmap;
                if (isVideo) {
                    // For videos, bucket 3 maps to MINI_KIND; this is the only path on which
                    // bucket 3 reaches a thumbnail lookup.
                    int thumbnailKind = size == 3 ? MediaStore.Images.Thumbnails.MINI_KIND : ThumbnailKind.getAndroidKind(size);
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, thumbnailKind, options);
                } else {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, ThumbnailKind.getAndroidKind(size),
                            options);
                }

                // A null thumbnail falls through to the stream below rather than failing the load.
                if (bitmap != null) {
                    return new ImageDecoder2.Result2(bitmap, null, loadedFrom, exifOrientation);
                }
            }
        }

        InputStream is = context.getContentResolver().openInputStream(data.uri);
        return new ImageDecoder2.Result2(null, Okio.source(is), loadedFrom, exifOrientation);
    }
}
