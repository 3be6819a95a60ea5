/*
 * Runs on a background thread to turn the raw JPEG bytes from a capture into a MediaItem, then
 * hands the result to the CameraListener on the UI thread. doInBackground calls the static helpers
 * in a fixed order. It writes the bytes to a new image file, reads that file's EXIF rotation, and
 * decodes and rotates the pixels. It then builds a thumbnail and overwrites the same file with the
 * rotated image. Any failed step stops the chain, and the listener receives null instead of an
 * item.
 */
package com.obnezo.app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.obnezo.app.media.MediaHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * responsible for
 *    saving the picture
 *    converting to proper media item
 *
 */
public class CameraPictureProcessor extends AsyncTask<byte[], Void, MediaItem> {

    private static final String TAG = CameraPictureProcessor.class.getSimpleName();

    private static final String MIMETYPE_IMAGE = "image/jpeg";
    /**
     * Passed to MediaHandler.scaleBitmap as the size argument when the thumbnail is built.
     */
    private static final int THUMBNAIL_SIDE_LEN = 96;

    @NonNull
    private final CameraListener listener;
    @NonNull
    private final Context context;

    public CameraPictureProcessor(@NonNull Context ctx, @NonNull CameraListener listener) {
        this.context = ctx;
        this.listener = listener;
    }

    /* background thread */
    @Override
    protected MediaItem doInBackground(byte[]... jpegData) {
        // Stays null unless every step below succeeds, so each early return reports failure to the
        // listener as a null item.
        MediaItem ret = null;
        // Only the first byte array is processed; any further arguments passed to execute are
        // ignored.
        if (context == null || jpegData[0] == null) {
            Log.e(TAG, "either context or jpegData is null");
            return ret;
        }

        // The bytes must exist as a file before anything else, because both the EXIF rotation and
        // the decoded bitmap are read back from this path.
        String fileName = saveOriginalPicture(context, jpegData[0]);
        if (fileName == null) {
            return ret;
        }

        // Read here, while the file still holds the bytes as captured, because savePicture later
        // replaces the file's contents with the recompressed rotated bitmap.
        int rotation = MediaHandler.getExifRotation(fileName);

        // Decodes the whole file with default options, so this bitmap has the full captured
        // resolution.
        Bitmap scaledBitmap = BitmapFactory.decodeFile(fileName);
        if (scaledBitmap == null) {
            return ret;
        }

        // rotate the picture
        Bitmap rotatedBitmap = MediaHandler.rotateBitmap(scaledBitmap, rotation);
        if (rotatedBitmap == null) {
            return ret;
        }

        // Built from the rotated bitmap so the thumbnail has the same orientation as the saved
        // picture.
        Bitmap thumbnail = createThumbnail(rotatedBitmap);
        if (thumbnail != null) {
            // Writes the rotated pixels back over the original file at the same path, so the item
            // points at the upright image.
            if (savePicture(fileName, rotatedBitmap)) {
                // File.lastModified returns 0 when the file is missing or cannot be read, and in
                // that case no item is produced.
                long cameDate = new File(fileName).lastModified();
                if (cameDate > 0) {
                    ret = new MediaItem(1, fileName, MIMETYPE_IMAGE, cameDate);
                    ret.thumbnail = thumbnail;
                }
            }
        }
        return ret;
    }

    /* UI thread */
    @Override
    protected void onPostExecute(MediaItem mediaItem) {
        // mediaItem is null whenever processing failed, so the listener has to handle a null
        // argument.
        if (listener != null) {
            listener.onPictureSaved(mediaItem);
        }
    }

    //*************************** static functions ****************************/

    @Nullable
    private static String saveOriginalPicture(@NonNull Context context, @NonNull byte[] jpegData) {
        String fileName = null;
        // The new file's location comes from MediaHandler, and its URI path is then used directly
        // as a file-system path.
        Uri fileUri = MediaHandler.getNewImageUri(context);
        if (fileUri == null) {
            Log.e(TAG, "cannot create file for taken picture");
            return fileName;
        }

        // save the picture to the file system
        fileName = fileUri.getPath();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
            outputStream.write(jpegData);
        } catch (IOException e) {
            Log.e(TAG, "Exception in saving pic to a file: " + fileName);
            // A null name tells doInBackground to stop, even though a partly written file may
            // remain on disk.
            fileName = null;
        } catch (OutOfMemoryError err) {
            Log.e(TAG, "OutOfMemory while saving pic to a file: " + fileName);
            fileName = null;
        } finally {
            // The stream is closed in finally on success and failure alike, and a close error is
            // only logged, so the file name is still returned.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException dontCare) {
                    Log.e(TAG, "Failed to close the outputstream but temporary file is created");
                }
            }
        }
        return fileName;
    }

    private static boolean savePicture(@NonNull String fileName, @NonNull Bitmap rotatedBitmap)
    {
        boolean writeSuccess = false;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
            // Bitmap.compress returns false when the bitmap cannot be encoded; 80 is the JPEG
            // quality on the 0 to 100 scale.
            writeSuccess = rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (IOException e) {
            Log.e(TAG, "Exception in saving pic to a file: " + fileName);
            writeSuccess = false;
        } catch (OutOfMemoryError err) {
            Log.e(TAG, "OutOfMemory while saving pic to a file: " + fileName);
            writeSuccess = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException dontCare) {
                    // The write result is kept as computed before the close attempt, so a close
                    // error alone does not turn a successful write into a failure.
                    Log.e(TAG, "Failed to close the outputstream but file is created result=" + writeSuccess);
                }
            }
        }

        return writeSuccess;
    }

    @Nullable
    private static Bitmap createThumbnail(@NonNull Bitmap rotatedBitmap) {
        // Returns null on out-of-memory or I/O errors, and doInBackground then skips saving and
        // yields no item.
        Bitmap thumbnail = null;
        try {
            thumbnail = MediaHandler.scaleBitmap(rotatedBitmap, THUMBNAIL_SIDE_LEN);
        } catch (OutOfMemoryError err) {
            Log.e(TAG, "out of memory, while creating a thumbnail");
        } catch (IOException e) {
            Log.e(TAG, "IOException, while creating a thumbnail");
        }
        return thumbnail;
    }
}
