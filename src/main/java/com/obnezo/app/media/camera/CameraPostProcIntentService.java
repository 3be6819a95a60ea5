/*
 * Runs deferred handling of captured media items in the background. enqueueMediaProcessing packs
 * the list into an intent and hands it to JobIntentService, and onHandleWork later reads the same
 * extra back. It publishes each kept item and deletes each item that is not kept; items without a
 * uri are skipped either way.
 */
package com.obnezo.app.media.camera;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.util.ArrayList;

import unnamed.MediaFileHelper;
import unnamed.MediaItem;
import unnamed.UriHelper;

public class CameraPostProcIntentService extends JobIntentService {

    static final private String TAG = CameraPostProcIntentService.class.getSimpleName();

    static final private String ACTION_DO_POST_PROCESSING = "action_do_post_processing";
    static final private String EXTRA_ITEMS = "media_items";

    static public void enqueueMediaProcessing(Context context, ArrayList<MediaItem> items) {
        final Intent i = new Intent(context, CameraPostProcIntentService.class);
        i.setAction(ACTION_DO_POST_PROCESSING);
        i.putParcelableArrayListExtra(EXTRA_ITEMS, items);
        // Every call uses job id 1001, since JobIntentService expects one fixed id for all work
        // sent to the same service class.
        enqueueWork(context, CameraPostProcIntentService.class, 1001, i);
    }

    @Override
    public void onHandleWork(Intent intent) {

        // Intents with no action or another action are ignored, so only work built by
        // enqueueMediaProcessing is handled.
        if (intent == null || !ACTION_DO_POST_PROCESSING.equals(intent.getAction())) {
            return;
        }

        final ArrayList<MediaItem> items = intent.getParcelableArrayListExtra(EXTRA_ITEMS);
        if (items != null) {
            for (final MediaItem item : items) {
                if (item.keep) {
                    if (item.uri != null) {
                        MediaFileHelper.publishMedia(CameraPostProcIntentService.this, item.uri);
                    }
                }
                else {
                    // items that are not kept are removed
                    if (item.uri != null) {
                        UriHelper.deleteUri(CameraPostProcIntentService.this, item.uri);
                    }
                }
            }
        }
    }
}
