package com.obnezo.app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.obnezo.sdk.app.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Media files of the chat attachments: new picture/video targets in the media store, copies,
 * JPEG preparation (rotated upright, scaled down, re-compressed) and video limits.
 */
public final class MediaHandler {
    private static final String TAG = "app_MediaHandler";

    private MediaHandler() {
    }

    /** True when shared storage is mounted, so pictures and videos can be stored in the media store. */
    public static boolean isMediaProviderSupported(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A new, empty JPEG entry in the media store (a camera app can write it), or null on failure. */
    @Nullable
    public static Uri getNewImageUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        return insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** A new, empty MP4 entry in the media store, or null on failure. */
    @Nullable
    public static Uri getNewVideoUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "VID_" + System.currentTimeMillis() + ".mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        return insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Nullable
    private static Uri insert(Context context, Uri collection, ContentValues values) {
        try {
            return context.getContentResolver().insert(collection, values);
        } catch (Exception e) {
            Log.w(TAG, "can't create a media entry", e);
            return null;
        }
    }

    /** Deletes a temporary attachment: a media store entry or a plain file. */
    public static void deleteAttachmentUri(Uri uri) {
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                if (uri.getPath() != null && !new File(uri.getPath()).delete()) {
                    Log.w(TAG, "can't delete " + uri);
                }
            } else {
                AppManager.getInstance().getContext().getContentResolver().delete(uri, null, null);
            }
        } catch (Exception e) {
            Log.w(TAG, "can't delete " + uri, e);
        }
    }

    /** The MIME type from the content resolver, or from the file extension; null when unknown. */
    @Nullable
    public static String getMimeType(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** Copies the content of src into dst; false when either side can't be opened or the copy fails. */
    public static boolean copyFile(Context context, Uri src, Uri dst) {
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(src); OutputStream out = resolver.openOutputStream(dst)) {
            if (in == null || out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "can't copy " + src, e);
            return false;
        }
    }

    /**
     * The file path behind a uri: a file uri's path, or the DATA column of a media store entry;
     * null when the uri names no file.
     */
    @Nullable
    public static String getRealPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return null;
    }

    /** Writes the bitmap as JPEG of the given quality (0-100) to uri; false on failure. */
    public static boolean storeBitmap(Context context, Bitmap bitmap, Uri uri, int quality) {
        if (context == null || bitmap == null || uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException | RuntimeException e) {
            Log.w("MediaHandler", "storeBitmap: " + e);
            return false;
        }
    }

    /** Writes the bitmap as PNG into a new file of the cache directory; its path, or null on failure. */
    @Nullable
    public static String storeBitmapToCacheDir(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("bitmap", ".png", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    file.delete();
                    return null;
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "can't store bitmap", e);
            return null;
        }
    }

    /** Makes a file visible in the gallery; media store entries are listed there already. */
    public static void addUriToGallery(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            MediaScannerConnection.scanFile(context, new String[]{uri.getPath()}, null, null);
        }
    }

    /**
     * Reads the picture at src, turns it upright, scales it so neither side exceeds maxSide and
     * writes it as JPEG with the given quality to dst (which may be src). Returns false when src is
     * not a readable picture or dst can't be written.
     */
    public static boolean prepareImage(Context context, Uri src, Uri dst, int quality, int maxSide) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(src)) {
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Power-of-two subsampling first, the exact scale below.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(src)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return false;
        }
        int rotation = 0;
        try (InputStream in = resolver.openInputStream(src)) {
            if (in != null) {
                rotation = toDegrees(new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            }
        } catch (IOException e) {
            Log.i(TAG, "no EXIF data in " + src);
        }
        Bitmap upright = rotateBitmap(scaleBitmap(bitmap, maxSide), rotation);
        try (OutputStream out = resolver.openOutputStream(dst, "wt")) {
            return out != null && upright.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /** The EXIF rotation of a JPEG file in degrees (0, 90, 180 or 270). */
    public static int getExifRotation(String fileName) {
        try {
            return toDegrees(new ExifInterface(fileName).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            Log.i(TAG, "no EXIF data in " + fileName);
            return 0;
        }
    }

    private static int toDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The bitmap turned clockwise by degrees; the same bitmap for 0. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap scaled down so its longer side is maxSide; unchanged when already small enough. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) throws IOException {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= 0) {
            throw new IOException("empty bitmap");
        }
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Checks a video against the limits: maxSizeBytes and maxDurationSeconds. Sets
     * MAX_VIDEO_FILE_SIZE_EXCEEDED or MAX_VIDEO_DURATION_EXCEEDED (with the limit as parameter), or
     * GALLERY_ATTACHMENT_ERROR when the video can't be read.
     */
    public static AttachmentItem checkVideo(Context context, AttachmentItem item, long maxSizeBytes, int maxDurationSeconds) {
        Uri uri = item.dstUri;
        long size = -1;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.i(TAG, "no size for " + uri);
        }
        if (size < 0 && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            size = new File(uri.getPath()).length();
        }
        if (size > maxSizeBytes) {
            return item.setError(AttachmentItem.MAX_VIDEO_FILE_SIZE_EXCEEDED, String.valueOf(maxSizeBytes / (1024 * 1024)));
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null && Long.parseLong(duration) > maxDurationSeconds * 1000L) {
                return item.setError(AttachmentItem.MAX_VIDEO_DURATION_EXCEEDED, String.valueOf(maxDurationSeconds));
            }
        } catch (RuntimeException e) {
            return item.setError(AttachmentItem.GALLERY_ATTACHMENT_ERROR);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
        return item;
    }
}
