/*
 * Post-processes captured pictures on the IntentService worker thread once the caller knows which
 * of them were sent. start packs the MediaItem list into an intent as a parcelable extra.
 * onHandleIntent unpacks it, and processMediaItems sends each item either to the gallery, when it
 * was sent, or to deletion of its file.
 */
package com.obnezo.app.camera;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.app.media.MediaHandler;

import java.io.File;
import java.util.ArrayList;

public class CameraPostProcIntentService extends IntentService {
    private static final String TAG = CameraPostProcIntentService.class.getSimpleName();

    private static final String ACTION_DO_POST_PROCESSING = "action_do_post_processing";

    private static final String EXTRA_MEDIA_ITEMS = "media_items";

    public CameraPostProcIntentService() {
        super(TAG);
    }

    /**
     * The list travels as a parcelable array-list extra, so the items are rebuilt from the parcel
     * in the service rather than shared with the caller.
     */
    public static void start(Context context, ArrayList<MediaItem> mediaItems) {
        Intent intent = new Intent(context, CameraPostProcIntentService.class);
        intent.setAction(ACTION_DO_POST_PROCESSING);
        intent.putParcelableArrayListExtra(EXTRA_MEDIA_ITEMS, mediaItems);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_DO_POST_PROCESSING.equals(action)) {
                ArrayList<MediaItem> mediaItems = intent.getParcelableArrayListExtra(EXTRA_MEDIA_ITEMS);
                processMediaItems(mediaItems);
            }
        }
    }

    /**
     * sent items are added to the gallery, the others are deleted
     */
    private void processMediaItems(ArrayList<MediaItem> mediaItems) {
        if (mediaItems == null) {
            return;
        }

        for (MediaItem item : mediaItems) {
            // isSent alone decides the outcome: sent pictures are kept and published, and every
            // other picture file is removed.
            if (item.isSent) {
                publishMediaItem(item);
            } else {
                deleteMediaItem(item);
            }
        }
    }

    private void publishMediaItem(MediaItem item) {
        // Items with a null or empty path are skipped rather than passed to the gallery.
        if (!TextUtils.isEmpty(item.path)) {
            MediaHandler.addUriToGallery(this, Uri.fromFile(new File(item.path)));
        }
    }

    private void deleteMediaItem(MediaItem item) {
        if (!TextUtils.isEmpty(item.path)) {
            File file = new File(item.path);
            // Because of short-circuit evaluation, a missing file is not deleted at all, and both
            // a missing file and a failed delete log the same warning.
            if (!(file.exists() && file.delete())) {
                Log.w(TAG, "cannot delete the file: " + item.path);
            }
        }
    }
}
