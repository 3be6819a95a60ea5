package com.obnezo.sdk.service;

import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.VideoTranscodeData;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.server.SystemConnection;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is responsible for handling the sending of ChatMessage messages of type MessageType.ATTACHMENT to the directly to the server.
 * @hide
 */
public final class AttachmentHandler extends BaseMessageHandler {

    private SystemConnection sysConn;

    /**
     * Registering ATTACHMENT limits the base class's pending-message queries to attachment
     * messages.
     */
    AttachmentHandler(MessagingService service, RequestManager reqManager, Looper looper, String serverUrl) {
        super(service, reqManager, looper, "idtm_AttachmentHandler", serverUrl);

        sysConn = new SystemConnection(serverUrl, service.getUserAgent());

        types.add(ChatMessage.MessageType.ATTACHMENT);
    }

    @Override
    final void handleRequestMessage(Message msg) {
        // When not logged in, the message is dropped without a reply.
        if (service.isLoggedIn()) {

            AppRequest request = (AppRequest)msg.getData().getParcelable("int_apprequest");

            switch (msg.what) {
                case 119: // send pending messages
                    handleSendPendingMessages();
                    break;
                case 147: // delete pending messages
                    handleDeletePendingMessages(request, msg);
                    break;
                case 149: // retrieve pending messages
                    handleRetrievePendingMessages(request, msg);
                    break;
                default:
                    Log.w(tag, "Unknown message received: " + msg.what);
                    break;
            }
        }
    }

    /**
     * Returning true means the message has reached a final state (sent or failed). Returning false
     * leaves it pending for the 5-second retry.
     */
    @Override
    final boolean sendChatMessage(StorageHandler sh, OAuthData credentials, ChatMessage msg) {
        boolean handled;

        // Do not even try to send a message for more than 120 seconds
        long diff = System.currentTimeMillis() - msg.createdOn;
        // A message created 125 s ago exceeds 120000 ms and is marked failed without being sent.
        if (diff > 120000L) {
            handled = handleSendMessageFailed(sh, msg);
        } else {
            // send the message
            try {
                switch (msg.type) {
                    case ATTACHMENT:
                        handled = sendAttachmentMessage(credentials, sh, msg);
                        break;
                    default:
                        handled = handleSendMessageFailed(sh, msg);
                        break;
                }
            } catch (OutOfMemoryError oome) {
                Log.w(tag, oome);
                handled = handleSendMessageFailed(sh, msg);
            } catch (SecurityException sec) {
                Log.w(tag, sec);
                handled = handleSendMessageFailed(sh, msg);
            } catch (IOException ioe) {
                Log.w(tag, ioe);
                handled = handleSendMessageFailed(sh, msg);
            }
        }

        return handled;
    }

    private boolean sendAttachmentMessage(OAuthData credentials, StorageHandler sh, ChatMessage msg)
            throws IOException, SecurityException {
        // If the preprocessor is busy or there is no network, false is returned and the message
        // stays pending until the 120 s limit.
        boolean handled = false;
        MessageAttachment attachment = msg.attachment;

        // if the attachment is being pre-processed, hold on
        if (!isAttachmentPreprocessorBusy(attachment)) {
            // check the network
            if (isNetworkAvailable()) {
                // send the message

                ServerResponse resp;

                switch (attachment.type) {
                    case DATA:
                        resp = sendDataAttachment(credentials, msg, attachment);
                        break;
                    case REFERENCE:
                        resp = sendReferenceAttachment(credentials, msg, attachment);
                        break;
                    case STICKER:
                        resp = sendStickerAttachment(credentials, msg, attachment);
                        break;
                    case PLACE:
                        resp = sendPlaceAttachment(credentials, msg, attachment);
                        break;
                    default:
                        resp = sendDefaultAttachment(credentials, msg, attachment);
                        break;
                }

                // Authentication and connection errors keep the message pending. Every other error
                // marks it as failed.
                if (resp.isSuccess()) {
                    // A null "message" object still counts as success, and the stored record is
                    // then left unchanged.
                    handled = handleSendMessageOk(sh, msg, (ChatMessage) resp.getObject("message"));
                } else if (resp.error.isAuthenticationError()) {
                    service.notifyAuthError();
                    handled = false;
                } else if (resp.error.isConnectionError()) {
                    handled = false;
                } else {
                    handled = handleSendMessageFailed(sh, msg);
                }
            }
        }

        return handled;
    }

    private boolean isAttachmentPreprocessorBusy(MessageAttachment attachment) {
        return (attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY);
    }

    private ServerResponse sendDataAttachment(OAuthData credentials, ChatMessage msg, MessageAttachment attachment)
            throws IOException, SecurityException {
        ServerResponse resp;

        // get the file extension from the file url
        String extension = getExtension(attachment.getMimeType(), attachment.url);

        // The stream is always closed here, whatever happens during the upload.
        InputStream in = null;
        try {

            // get the size and stream of the uri
            long filesize = getFileSize(attachment.url);
            in = getInputStream(attachment.url);

            resp = uploadToBackend(credentials, attachment.getMimeType(), attachment.getContentType(), extension, msg,
                                   in, filesize);

        } finally {
            // close the inputstream
            closeInputStream(in);
        }

        return resp;
    }

    private ServerResponse sendStickerAttachment(OAuthData credentials, ChatMessage msg, MessageAttachment attachment)
            throws IOException, SecurityException, OutOfMemoryError {
        ServerResponse resp;

        // get the file extension from the file url
        String extension = getExtension(attachment.getMimeType(), attachment.url);

        InputStream in = null;
        try {

            // get the file name from the composite data and obtain from assets
            String filename = attachment.getStringData(1);
            // get the size and stream of the asset file
            long filesize = getAssetSize(filename);
            in = getAssetStream(filename);

            resp = uploadToBackend(credentials, attachment.getMimeType(), attachment.getContentType(), extension, msg,
                                   in, filesize);
        } finally {
            // close the inputstream
            closeInputStream(in);
        }

        return resp;
    }

    /**
     * No upload is done; the existing url is sent as it is.
     */
    private ServerResponse sendReferenceAttachment(OAuthData credentials, ChatMessage msg, MessageAttachment attachment) {
        return messageConn.sendAttachmentMessage(credentials, msg.conversationId, attachment.getContentType(), attachment.url, attachment.thumbnailUrl,
                                                    msg.sound, msg.id);
    }

    private ServerResponse sendPlaceAttachment(OAuthData credentials, ChatMessage msg, MessageAttachment attachment) {
        return messageConn.sendAttachmentMessage(credentials, msg.conversationId, attachment.getContentType(), attachment.getStringData(2),
                        null, msg.sound, msg.id);
    }

    private ServerResponse sendDefaultAttachment(OAuthData credentials, ChatMessage msg, MessageAttachment attachment) {
        return messageConn.sendAttachmentMessage(credentials, msg.conversationId, attachment.getMimeType(), attachment.url, attachment.thumbnailUrl,
                                                    msg.sound, msg.id);
    }

    @NonNull
    private String getExtension(@NonNull String mimeType, @NonNull String uri) {
        // The mime type is tried first ("image/jpeg" gives "jpg"), with the url's extension as the
        // fallback.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (TextUtils.isEmpty(ext)) {
            ext = MimeTypeMap.getFileExtensionFromUrl(uri);
        }
        return ext;
    }

    //
    // when sending an attachment, the following request:
    // 1. ask the backend for a url where to upload the object.
    // 2. upload the object to the previously - requested url.
    // 3. send the attachment request to and finish the process.
    //
    // if its a video, the transcoding is triggered instead of step 3.
    //
    private ServerResponse uploadToBackend(OAuthData credentials, String mimeType, String contentType, String extension, ChatMessage msg,
                                           InputStream in, long filesize) {
        // The response from the first step that fails is returned unchanged.
        ServerResponse resp;

        // +++ 1.
        resp = sysConn.uploadUrl(credentials, extension, contentType);

        if (resp.isSuccess()) {
            String uploadUrl = resp.getString("uploadurl");
            String objectUrl = resp.getString("objecturl");

            // +++ 2.
            resp = sysConn.uploadStream(credentials, uploadUrl, contentType, in, filesize);

            if (resp.isSuccess()) {
                // +++ 3.
                if (mimeType.startsWith("video")) {
                    resp = triggerVideoTranscoding(credentials, uploadUrl, msg);
                } else {
                    resp = messageConn.sendAttachmentMessage(credentials, msg.conversationId, contentType, objectUrl, null, msg.sound, msg.id);
                }
            } // else the resp object is forwarded to the caller
        } // else the resp object is forwarded to the caller
        return resp;
    }

    private ServerResponse triggerVideoTranscoding(OAuthData credentials, String uploadUrl, ChatMessage msg) {
        ServerResponse resp;
        // trigger the video transcoding
        resp = sysConn.transcodeVideo(credentials, msg.conversationId, uploadUrl);
        if (resp.isSuccess()) {
            VideoTranscodeData vtrd = (VideoTranscodeData)resp.getObject("videotranscodedata");
            // if the server says the transcoding is in progress
            if (vtrd.status == VideoTranscodeData.TranscodeStatus.PROCESSING) {
                // we change the temporal id of the message by the messageId (the server assigned id to the message being (upload and) transcoded

                // change the id and set the state to transcoding
                String oldId = msg.id;
                // The stored record is re-keyed from oldId to the message id in the transcode
                // response. That response has no "message" object, so handleSendMessageOk leaves
                // this record as it is.
                msg.id = vtrd.messageId;

                // this is the task id that will help us know whether the transcoding status
                msg.taskId = vtrd.taskId;
                // wait for transcoding
                msg.status = ChatMessage.ChatMessageStatus.TRANSCODING;
                // replace the message
                StorageFactory.getInstance(service).replaceMessage(oldId, true, msg);
            }
        }
        return resp;
    }

    /**
     * The message was sent successfully
     */
    private boolean handleSendMessageOk(StorageHandler sh, ChatMessage originalmsg, ChatMessage msg) {

        // the server assigned an id to the message. It may be the case the message was updated upon sending

        if (msg != null) {
            // The server's copy is marked SENT and replaces the pending record stored under the
            // original id.
            msg.status = ChatMessage.ChatMessageStatus.SENT;
            // replace the pending message by the updated ChatMessage object
            sh.replaceMessage(originalmsg.id, originalmsg.isAttachmentMessage(), msg);
        }
        return true;
    }

    /**
     * The message sending failed for one reason or another
     */
    private boolean handleSendMessageFailed(StorageHandler sh, ChatMessage originalmsg) {
        // update the status to "failed"
        sh.updateChatMessageStatus(originalmsg.conversationId, originalmsg.id, ChatMessage.ChatMessageStatus.FAILED);
        // Returning true stops a failed message from being retried.
        return true;
    }
}
