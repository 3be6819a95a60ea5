package com.obnezo.app.chat;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.obnezo.app.media.MediaHandler;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationCallbacks;

import java.util.HashSet;
import java.util.Set;

/**
 * Helpers used by the app to create placeholder messages and attachments for Poppers.
 */

public class PoppersMessagingIntegrationImpl {

    private Context context;

    private static final String TAG = "app_" + PoppersMessagingIntegrationImpl.class.getSimpleName();

    /**
     * Request identifiers of the created placeholder messages and attachments
     */
    private Set<Integer> requestIds = new HashSet<>();

    private ConversationCallbacks convCallbacks = new ConversationCallbacks() {
        @Override
        public void onConversationRequestFinished(AppResponse response) {

        }
    };


    /**
     * Register and unregister use the same callbacks instance, so they must be called in pairs.
     */
    @UiThread
    /* POPPERS UTILITY */
    public void registerToConversationManager() {
        AppManager.getConversationManager().addListener(convCallbacks);
    }

    @UiThread
    /* POPPERS UTILITY */
    public void unRegisterFromConversationManager() {
        AppManager.getConversationManager().removeListener(convCallbacks);
    }


    /**
     * POPPERS UTILITY
     * <p>
     * Creates a placeholder message for a particular conversation.
     *
     * @param conversationId The id of the conversation we want to send the message.
     * @param messageBody    The message body.
     */
    protected int createMessagePlaceHolder(@NonNull String conversationId, @NonNull String messageBody) {
        // Every request id is kept in requestIds. Because it is a set, a repeated id is stored
        // once.
        int requestId = AppManager.getConversationManager().createPlaceholderMessage(conversationId, messageBody);
        requestIds.add(requestId);
        return requestId;
    }


    /**
     * POPPERS UTILITY
     * <p>
     * Creates a placeholder attachment for a particular conversation.
     *
     * @param conversationId The id of the conversation we want to send the message.
     * @param mediaToUpload  The path to the media to upload.
     * @param previewPath    The path to the preview for that media.
     */
    protected int createAttachmentPlaceHolder(@NonNull String conversationId, @NonNull String mediaToUpload, @NonNull String previewPath) {
        // The same preview path fills both of the last two arguments.
        int requestId = AppManager.getConversationManager().createPlaceholderAttachment(conversationId, mediaToUpload, previewPath, previewPath);
        requestIds.add(requestId);
        return requestId;
    }

    /**
     * Stores the bitmap in the cache dir.
     *
     * @param bitmapToUpload The bitmap to store
     * @return the location of the stored bitmap, or null when there is no context
     */
    @Nullable
    public String storeBitmap(@NonNull Bitmap bitmapToUpload) {
        String bitmapLocation = null;
        // With no context, or after setContext(null), nothing is written and null is returned, so
        // callers must handle null.
        if (context == null) {
            return null;
        }

        bitmapLocation = MediaHandler.storeBitmapToCacheDir(context, bitmapToUpload);

        return bitmapLocation;
    }


    /* POPPERS UTILITY */
    public void setContext(@Nullable Context context) {
        // The context is held until replaced. Passing null releases it, and storeBitmap then
        // returns null.
        this.context = context;
    }
}
