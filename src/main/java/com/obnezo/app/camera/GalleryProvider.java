/*
 * Loads thumbnails of device images and videos from the MediaStore external files table, newest
 * first, and feeds them into a MediaAdapter. fetchMediaItems starts a GalleryTask on the thread
 * pool. The task reads the cursor and decodes thumbnails in doInBackground, then adds the items to
 * the adapter on the main thread. At most one task runs at a time: galleryTask stays non-null
 * until onPostExecute or onCancelled clears it. onResume must run first, because it loads the
 * permission flags, and onPause cancels a running task and blocks new ones. Paging is done by
 * passing the date to load from together with the item count.
 */
package com.obnezo.app.camera;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import com.obnezo.app.media.MediaHandler;
import com.obnezo.app.permissions.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryProvider {
    private static final String TAG = "app_" + GalleryProvider.class.getSimpleName();

    // extra items allowed beyond the requested count when timestamps repeat
    private static final int MAX_ITEMS_WITH_SAME_TIMESTAMP = 20;

    private final Context context;
    private final MediaAdapter adapter;

    /**
     * Non-null while a task runs; fetchMediaItems refuses to start another one until it is
     * cleared.
     */
    private GalleryTask galleryTask;

    private boolean hasWriteStoragePermission;
    private boolean hasReadStoragePermission;
    private boolean activityPaused = false;

    public GalleryProvider(Context context, MediaAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    private void refreshPermissions() {
        hasWriteStoragePermission = PermissionManager.check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasReadStoragePermission = PermissionManager.check(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void onResume() {
        activityPaused = false;
        refreshPermissions();
    }

    public void onPause() {
        activityPaused = true;
        if (galleryTask != null) {
            galleryTask.cancel(true);
        }
    }

    public void fetchMediaItems(long maxItems, long firstRequestedDate) {
        // Either the read or the write storage permission is enough. Before the first onResume,
        // both flags are false, so nothing is fetched.
        if (activityPaused || galleryTask != null || (!hasReadStoragePermission && !hasWriteStoragePermission)) {
            return;
        }

        galleryTask = new GalleryTask();
        // Runs on THREAD_POOL_EXECUTOR, so the task doesn't wait behind other AsyncTasks on the
        // default serial executor.
        galleryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, maxItems, firstRequestedDate);
    }

    class GalleryTask extends AsyncTask<Long, Void, List<MediaItem>> {
        private GalleryTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<MediaItem> doInBackground(Long... params) {
            // The arguments arrive in the order fetchMediaItems passes them: maxItems, then
            // firstRequestedDate.
            return handleGalleryTaskBackground(this, params[0], params[1]);
        }

        @Override
        protected void onCancelled() {
            // Clearing the field lets a later fetch start; a cancelled task's result never reaches
            // the adapter.
            galleryTask = null;
        }

        @Override
        protected void onPostExecute(List<MediaItem> result) {
            handleGalleryTaskResult(result);
            galleryTask = null;
        }
    }

    private List<MediaItem> handleGalleryTaskBackground(GalleryTask task, long maxItems, long firstRequestedDate) {
        List<MediaItem> items = new ArrayList<>();

        // the _id attribute is the id of the file in the content provider,
        // which is what the MediaStore thumbnail functions need.
        final String[] media_columns = new String[]{BaseColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE};

        // fetch both images and video items
        final String selection;
        // A positive date adds an inclusive upper bound on DATE_MODIFIED, which MediaStore stores
        // in seconds, so rows at exactly that date are returned again. Zero or a negative value
        // fetches from the newest row.
        if (firstRequestedDate > 0) {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ") AND " + MediaStore.Files.FileColumns.DATE_MODIFIED + "<=" + firstRequestedDate;
        } else {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        }

        final Uri fileOperationUri = MediaStore.Files.getContentUri("external");

        // Sorting newest first lets the loop stop as soon as enough items are collected.
        Cursor cursor = context.getContentResolver().query(fileOperationUri, media_columns, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

        if (cursor == null) {
            Log.e(TAG, "got null cursor from the ContentResolver");
            return items;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        // date of the previously read row, starting with the requested date
        long previousDate = firstRequestedDate;
        // whether the previously read row had the same date as the one before it
        boolean previousMatched = false;
        // Rows are read until the cursor ends or one of the size limits below ends the loop.
        while (cursor.moveToNext()) {

            try {

                // Rows without columns are skipped.
                if (cursor.getColumnCount() == 0) {
                    continue;
                }

                // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException; the
                // catch at the end of the loop body then skips just that row.
                int index = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                int id = cursor.getInt(index);

                index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                String path = cursor.getString(index);

                // Images.Media.MIME_TYPE names the same mime_type column as
                // Files.FileColumns.MIME_TYPE.
                index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                String mimeType = cursor.getString(index);

                Log.d(TAG, "Gallery path=" + path + " mimetype=" + mimeType);

                index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                long dateModified = cursor.getLong(index);

                // Example with maxItems 30: once 30 items are collected, a row with a new date
                // ends the loop. A run of equal dates continues until more than 50 items exist, so
                // at most 51 are returned. Only added items count, not rows read.
                boolean sameDate = dateModified == previousDate;

                // check if we should load more items or not
                if (sameDate && items.size() > (maxItems + MAX_ITEMS_WITH_SAME_TIMESTAMP)) {
                    break;
                }
                if (!sameDate && items.size() >= maxItems) {
                    break;
                }

                // Updated before the file and thumbnail checks, so a skipped row still sets the
                // date that the next row is compared with.
                previousDate = dateModified;
                previousMatched = sameDate;

                index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE);
                int mediaType = cursor.getInt(index);

                File file = new File(path);

                // Rows whose file no longer exists on disk are skipped without being counted.
                if (!file.exists()) {
                    continue;
                }

                Bitmap thumb = null;
                try {
                    if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                        thumb = getImageThumbnail(options, id, path);
                    } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        thumb = getVideoThumbnail(options, id);
                    }
                } catch (OutOfMemoryError e) {
                    Log.d(TAG, "OutOfMemory while creating a thumbnail for: " + path);
                }

                if (thumb == null) {
                    continue;
                }

                MediaItem item = new MediaItem(2, path, mimeType, dateModified);
                item.thumbnail = thumb;
                // Keeps the content provider id alongside the path for later MediaStore lookups.
                item.contentResolverId = id;
                items.add(item);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "problem in reading data from cursor: " + e.getMessage());
            }
        }

        // Reached after both normal exhaustion and the size-limit breaks.
        cursor.close();

        return items;
    }

    private void handleGalleryTaskResult(List<MediaItem> result) {
        // A result arriving after a pause is dropped, and the adapter is left unchanged.
        if (activityPaused) {
            return;
        }

        for (MediaItem item : result) {
            adapter.putItem(item);
        }

        // A single notification is sent after all items are added, not one per item.
        adapter.notifyDataSetChanged();
    }

    private Bitmap getImageThumbnail(BitmapFactory.Options options, int id, String file) {
        // Specify sample size to get reasonable size image from the gallery
        options.inSampleSize = 1;
        // The Options object is shared across rows, so inSampleSize is reset to 1 here after an
        // earlier row may have set it to 2.
        Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
        // if not found, try again using the mini thumbnail kind
        if (thumb == null) {
            // downsample the larger mini thumbnail
            options.inSampleSize = 2;
            // An inSampleSize of 2 halves the width and height of the larger mini thumbnail when
            // decoding it.
            thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, options);
        }

        if (thumb != null) {
            // take the EXIF into account to see if the bitmap
            // needs to be rotated. Rotate it for having a final bitmap of
            // the correct orientation.
            try {
                int orientation = MediaHandler.getExifRotation(file);
                // The rotation uses the image file's EXIF data; if it runs out of memory, the
                // catch below keeps the unrotated bitmap.
                thumb = MediaHandler.rotateBitmap(thumb, orientation);

            } catch (OutOfMemoryError e) {
                // keep the unrotated thumbnail
            }
        }
        return thumb;
    }

    private Bitmap getVideoThumbnail(BitmapFactory.Options options, int id) {
        // Specify sample size to get reasonable size image from the gallery
        options.inSampleSize = 1;
        // Video thumbnails get the same micro-then-mini fallback as images, but no EXIF rotation.
        Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
        // if not found, try again using the mini thumbnail kind
        if (thumb == null) {
            // downsample the larger mini thumbnail
            options.inSampleSize = 2;
            thumb = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, options);
        }
        return thumb;
    }
}
