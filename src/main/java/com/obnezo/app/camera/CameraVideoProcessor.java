/*
 * Runs in the background to turn a recorded video, given as a file URI, into a MediaItem. First it
 * builds a scaled thumbnail with createThumbnail. It then rotates the thumbnail by the file's EXIF
 * data and stamps the item with the file's path, an mp4 MIME type and its last-modified time.
 * onPostExecute hands the item to the CameraListener on the main thread. Any failed step leaves
 * the result null, and the listener is then not called.
 */
package com.obnezo.app.camera;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.obnezo.app.media.MediaHandler;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * This class extends <code>AsyncTask</code> to create a thumbnail for a
 * recorded video in the background. When the processing is done, the
 * resulting <code>MediaItem</code> is handed to the
 * <code>CameraListener</code>.
 */
public class CameraVideoProcessor extends AsyncTask<Uri, Void, MediaItem> {
    private static final String TAG = CameraVideoProcessor.class.getSimpleName();

    /**
     * Side length passed to MediaHandler.scaleBitmap when shrinking the video frame.
     */
    private static final int THUMBNAIL_SIDE_LEN = 96;
    private static final String MIMETYPE_VIDEO = "video/mp4";

    private final CameraListener listener;

    public CameraVideoProcessor(@NonNull CameraListener listener) {
        this.listener = listener;
    }

    @Override
    protected MediaItem doInBackground(Uri... params) {
        if (params == null) {
            Log.e(TAG, "either context or file is null");
            return null;
        }

        MediaItem result = null;
        // Only the first URI is processed; any further arguments are ignored.
        Uri videoUri = params[0];
        Bitmap thumb = createThumbnail(videoUri);

        if (thumb != null) {
            // File(URI) accepts only absolute, hierarchical file: URIs, so videoUri must name a
            // local file. A string that doesn't parse as a URI lands in the URISyntaxException
            // branch and yields a null result.
            try {
                // create path where video was saved
                File file = new File(new URI(videoUri.toString()));

                String fullPath = file.toString();

                // rotate thumb image according to exif data (if any)
                int exifRotation = MediaHandler.getExifRotation(fullPath);
                thumb = MediaHandler.rotateBitmap(thumb, exifRotation);

                // The result stays null if the rotated bitmap is null, or if lastModified returns
                // 0, which File does for a missing or unreadable file.
                if (thumb != null) {
                    // get time from created video
                    long timeStamp = file.lastModified();

                    if (timeStamp > 0) {
                        result = new MediaItem(1, fullPath, MIMETYPE_VIDEO, timeStamp);
                        result.thumbnail = thumb;
                    }
                }
            } catch (URISyntaxException e) {
                Log.e(TAG, "Could not convert URI", e);
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(MediaItem mediaItem) {
        // Runs on the main thread. A null item, meaning a failed run, is dropped silently.
        if (listener != null && mediaItem != null) {
            listener.onPictureSaved(mediaItem);
        }
    }

    @Nullable
    private static Bitmap createThumbnail(@NonNull Uri videoUri) {
        Bitmap thumb = null;
        // The null check still guards callers that ignore the NonNull annotation; a null URI
        // simply yields no thumbnail.
        if (videoUri != null) {
            try {
                // Grabs a MINI_KIND frame from the video's path, which is then shrunk to
                // THUMBNAIL_SIDE_LEN.
                thumb = ThumbnailUtils.createVideoThumbnail(videoUri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                if (thumb != null) {
                    thumb = MediaHandler.scaleBitmap(thumb, THUMBNAIL_SIDE_LEN);
                }
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "out of memory, while creating a thumbnail", e);
            } catch (IOException e) {
                Log.e(TAG, "IOException, while creating a thumbnail", e);
            }
        }

        return thumb;
    }
}
