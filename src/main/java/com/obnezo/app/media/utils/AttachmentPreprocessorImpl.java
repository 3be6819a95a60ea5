/*
 * Prepares an image attachment by writing a resized copy into a new external pictures file and
 * pointing the attachment at that copy. The result is shown through preprocessorState, which ends
 * as FINISHED or FAILED. A null uri, an empty file extension or a failure to create the target uri
 * each stops early with FAILED. Once a resize has been tried, the code revokes read permission on
 * the attachment uri whatever the outcome.
 */
package com.obnezo.app.media.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.MessageAttachment;

import java.util.Objects;

import com.obnezo.sdk.app.AttachmentPreprocessor;
import unnamed.CacheFileUriFactory;
import unnamed.CommonUtils3;
import unnamed.ImageUtils2;

public class AttachmentPreprocessorImpl extends AttachmentPreprocessor {

    private static final String TAG = "app_" + AttachmentPreprocessorImpl.class.getSimpleName();

    @Override
    public void process(@NonNull MessageAttachment messageAttachment) {
        // Step 0: if the uri is null, mark the preprocessor state as FAILED
        if (messageAttachment.uri == null) {
            messageAttachment.preprocessorState = MessageAttachment.PreprocessorState.FAILED;
            return;
        }

        // The source's extension is reused for the output file, whose name is the current time
        // formatted by CommonUtils3.
        final String newFileExtension = ImageUtils2.getFileExtension(getContext(), messageAttachment.uri);
        if (TextUtils.isEmpty(newFileExtension)) {
            messageAttachment.preprocessorState = MessageAttachment.PreprocessorState.FAILED;
            return;
        }

        // Step 1: create a new local uri were to save the result of the resize
        final Uri processedFileUri = CacheFileUriFactory.createExternalFileUri(getContext(), Environment.DIRECTORY_PICTURES, CommonUtils3.formatTimestamp(System.currentTimeMillis()), newFileExtension);
        if (processedFileUri == null) {
            messageAttachment.preprocessorState = MessageAttachment.PreprocessorState.FAILED;
            return;
        }

        // Step 2: resize and save the image
        try {
            if (ImageUtils2.resizeAndSaveImage(getContext(), messageAttachment.uri, processedFileUri, 80, 1280)) {
                // From here on, messageAttachment.uri refers to the processed file, including in
                // the revoke call below.
                messageAttachment.uri = processedFileUri;
                messageAttachment.preprocessorState = MessageAttachment.PreprocessorState.FINISHED;
            } else {
                messageAttachment.preprocessorState = MessageAttachment.PreprocessorState.FAILED;
            }
        } catch (Exception io) {
            io.getMessage();
            messageAttachment.preprocessorState = MessageAttachment.PreprocessorState.FAILED;
        }

        // Step 3: revoke the read permission on the attachment uri
        try {
            getContext().revokeUriPermission(messageAttachment.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException security) {
            Objects.toString(messageAttachment.uri);
            security.getMessage();
        }
    }
}
