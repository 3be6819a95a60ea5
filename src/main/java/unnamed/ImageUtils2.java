/*
 * Static helpers for loading, downscaling, rotating and saving images through a ContentResolver.
 * The main path is resizeAndSaveImage. It looks up the source extension and copies GIFs unchanged.
 * For other images it opens the source twice: once for bounds through decodeBoundsOptions, which
 * sets inSampleSize with calculateInSampleSize, and once for the pixels. It rotates jpg sources by
 * their EXIF orientation and writes the result with saveBitmap, whose format follows the target
 * extension. Extension and MIME lookups branch on the URI scheme.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class ImageUtils2 {
    public static void scanMediaFile(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Starting from 1, inSampleSize doubles while both halved source dimensions, divided by it,
     * still exceed the request. It then keeps doubling while the sampled pixel count is above four
     * times the requested area, dividing that count by 4 each step. If the source already fits in
     * both dimensions, 1 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: a 4000x3000 source with a 1000x750 request gives halves of 2000 and 1500.
            // 2000 > 1000 and 1500 > 750 make the sample 2, then 750 > 750 fails. The pixel count
            // 2000*1500 = 3,000,000 is not above 1000*750*4 = 3,000,000, so the result is 2.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
            long pixels = (long) ((height / inSampleSize) * (width / inSampleSize));
            long maxPixels = (long) ((reqHeight * reqWidth) * 4);
            while (pixels > maxPixels) {
                inSampleSize *= 2;
                pixels /= 4;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the temp_pics folder under the cache directory and creates it if absent. Returns
     * null when creation fails or the path exists but is not a directory.
     */
    public static File getTempDirectory(@NonNull Context context) throws IOException {
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, "temp_pics");
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        if (!file.isDirectory()) {
            return null;
        }
        return file;
    }

    /**
     * The bounds pass reads through the given stream, so that stream cannot be used for pixels
     * afterwards. The larger side is fitted to maxDimension keeping the aspect ratio, and the
     * returned options have inJustDecodeBounds cleared so they can decode a fresh stream.
     */
    public static BitmapFactory.Options decodeBoundsOptions(InputStream inputStream, int maxDimension) throws IOException, OutOfMemoryError, SecurityException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int targetWidth;
        // Landscape or small images keep their width unless it is the longer side and exceeds the
        // maximum. Portrait images, and square ones larger than the maximum, go to the else
        // branch. Example: 3000x1500 with max 1000 gives height round(1500 / 3.0) = 500 and target
        // 1000x500, which yields sample 2.
        if (height < width || height <= maxDimension) {
            targetWidth = width;
            if (width > height && width > maxDimension) {
                height = Math.round(((float) height) / (((float) width) / ((float) maxDimension)));
                targetWidth = maxDimension;
            }
        } else {
            targetWidth = Math.round(((float) width) / (((float) height) / ((float) maxDimension)));
            height = maxDimension;
        }
        options.inSampleSize = calculateInSampleSize(options, targetWidth, height);
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Returns the EXIF Orientation tag, or 0 when the stream can't be opened, the tag is absent or
     * reading throws. The stream is closed on every path.
     */
    public static int getExifOrientation(@NonNull Context context, @NonNull Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            return inputStream != null ? new ExifInterface(inputStream).getAttributeInt("Orientation", 0) : 0;
        } catch (IOException ignored) {
            return 0;
        } finally {
            DownloadListeners.closeQuietly(inputStream);
        }
    }

    @Nullable
    public static String getFileExtension(@NonNull Context context, @NonNull Uri uri) {
        String extension = null;
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            int lastIndexOf = path.lastIndexOf(46);
            if (lastIndexOf != -1 && lastIndexOf < path.length() - 1) {
                extension = path.substring(lastIndexOf + 1);
            }
        } else if ("content".equals(uri.getScheme())) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        if (!TextUtils.isEmpty(extension)) {
            extension = extension.toLowerCase(Locale.getDefault());
        }
        uri.getScheme();
        uri.toString();
        return extension;
    }

    @Nullable
    public static String getMimeType(@NonNull Context context, @NonNull Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            String fileExtension = getFileExtension(context, uri);
            if (!TextUtils.isEmpty(fileExtension)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            }
        }
        uri.toString();
        return type;
    }

    /**
     * When the rotation is 90 or 270, width and height are swapped, so 1920x1080 rotated 90
     * returns Point(1080, 1920). A missing or non-numeric value makes parseInt throw; that failure
     * and any other runtime failure are logged and return null.
     */
    public static Point getVideoDimensions(MediaMetadataRetriever mediaMetadataRetriever) {
        try {
            String heightValue = mediaMetadataRetriever.extractMetadata(19);
            String widthValue = mediaMetadataRetriever.extractMetadata(18);
            int rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
            int width = Integer.parseInt(widthValue);
            int height = Integer.parseInt(heightValue);
            if (((float) rotation) == 90.0f || ((float) rotation) == 270.0f) {
                return new Point(height, width);
            }
            return new Point(width, height);
        } catch (NumberFormatException e) {
            Logger.error(e, "getVideoDimensions failed");
            return null;
        } catch (RuntimeException e) {
            Logger.error(e, "getVideoDimensions failed");
            return null;
        }
    }

    @WorkerThread
    public static boolean resizeAndSaveImage(@NonNull Context context, @NonNull Uri sourceUri, @NonNull Uri targetUri, int quality, int maxDimension) throws Exception {
        InputStream boundsStream = null;
        InputStream bitmapStream = null;
        sourceUri.toString();
        targetUri.toString();
        try {
            String extension = getFileExtension(context, sourceUri);
            if ("gif".equals(extension)) {
                return FileUtils2.copyFile(context, sourceUri, targetUri);
            }
            // A second stream is opened because the bounds pass consumed the first one. Each
            // stream is closed as soon as it is used, and again in finally in case an exception
            // skipped that step.
            boundsStream = context.getContentResolver().openInputStream(sourceUri);
            BitmapFactory.Options options = decodeBoundsOptions(boundsStream, maxDimension);
            DownloadListeners.closeQuietly(boundsStream);
            bitmapStream = context.getContentResolver().openInputStream(sourceUri);
            Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
            DownloadListeners.closeQuietly(bitmapStream);
            if (bitmap == null) {
                return false;
            }
            // Only an extension of exactly "jpg" gets EXIF rotation; every other format is saved
            // as decoded.
            return saveBitmap(context, "jpg".equals(extension) ? rotateBitmap(bitmap, getExifOrientation(context, sourceUri)) : bitmap, targetUri, quality);
        } catch (IOException | OutOfMemoryError | SecurityException e) {
            Logger.rootTree.error(e);
            return false;
        } finally {
            DownloadListeners.closeQuietly(boundsStream);
            DownloadListeners.closeQuietly(bitmapStream);
        }
    }

    @WorkerThread
    public static Bitmap rotateBitmap(@NonNull Bitmap bitmap, int orientation) throws OutOfMemoryError {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180.0f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90.0f);
                break;
            default:
                return bitmap;
        }
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return createBitmap;
    }

    @WorkerThread
    public static boolean saveBitmap(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull Uri uri, int quality) {
        ContentResolver contentResolver = context.getContentResolver();
        OutputStream outputStream = null;
        try {
            outputStream = contentResolver.openOutputStream(uri);
            if (quality < 0 || quality > 100) {
                quality = 80;
            }
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            String fileExtension = getFileExtension(context, uri);
            if ("png".equals(fileExtension)) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else if ("webp".equals(fileExtension)) {
                compressFormat = Bitmap.CompressFormat.WEBP;
            }
            return bitmap.compress(compressFormat, quality, outputStream);
        } catch (IOException | OutOfMemoryError | SecurityException ignored) {
            return false;
        } finally {
            DownloadListeners.flushAndClose(outputStream);
        }
    }
}
