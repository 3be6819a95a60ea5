/*
 * Resizes and recompresses an image attachment into a new local URI before sending. A false result
 * or any exception from prepareImage marks the attachment FAILED and leaves its URI unchanged; on
 * success the attachment switches to the new URI, read permission on the source is revoked, and
 * the state becomes FINISHED.
 */
package com.obnezo.app.media;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.util.Log;

import com.obnezo.sdk.app.AttachmentPreprocessor;
import com.obnezo.sdk.data.MessageAttachment;

public class AttachmentPreprocessorImpl extends AttachmentPreprocessor {

    private static final int JPEG_QUALITY = 80;
    private static final int MAX_IMAGE_WIDTH = 1024;

    @Override
    public void process(@NonNull MessageAttachment attachment) {
        Uri dstUri = MediaHandler.getNewImageUri(getContext());
        Uri srcUri = Uri.parse(attachment.getUrl());
        try {
            if (!(MediaHandler.prepareImage(getContext(), srcUri, dstUri,
                    JPEG_QUALITY, MAX_IMAGE_WIDTH))) {
                // no image to send
                attachment.preprocessorState = MessageAttachment.PreprocessorState.FAILED;
                return;
            }
        }catch(Exception e){
            // String.valueOf turns a null exception message into the text "null", since Log needs
            // a non-null message.
            Log.i(this.getClass().getSimpleName(), String.valueOf(e.getMessage()));
            attachment.preprocessorState = MessageAttachment.PreprocessorState.FAILED;
            return;
        }
        // If image adjusted, we use it
        attachment.uri = dstUri;

        getContext().revokeUriPermission(srcUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        attachment.preprocessorState = MessageAttachment.PreprocessorState.FINISHED;
    }

}
