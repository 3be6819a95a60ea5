/*
 * Runs on a looper and sends queued attachment messages to the messaging API. Event 119 loads
 * every PENDING message of the registered types, fails those older than two minutes, sends the
 * rest through processAttachment, and reposts itself after five seconds while any remain
 * unhandled. Data and sticker files go through uploadAttachment, which gets an upload URL, PUTs
 * the bytes, posts the message with the object URL and, for video, asks the transcoder to start.
 * Stored status moves to SENT, TRANSCODING or FAILED along the way.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.VideoTranscodeData;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttachmentHandler extends MessageSyncHandler {
    /**
     * Carries the upload and transcoder requests; its connection, outputStream and inputStream
     * fields hold the request in flight, so each request is closed in a finally before the next
     * one opens.
     */
    public SystemUploadConnection httpClient;

    public AttachmentHandler(MessagingService service, MessagingHandlers handlers, Looper looper, String apiNodeUrl) {
        super(service, handlers, looper, "idtm_AttachmentHandler", apiNodeUrl);
        httpClient = new SystemUploadConnection(apiNodeUrl, service.userAgent, service);
        messageTypes.add(ChatMessage.MessageType.ATTACHMENT);
    }

    @Override
    public void processMessage(Message msg) {
        // Every event is dropped while the service is not ready; a dropped 119 is not rescheduled
        // here, so a later post is needed to resume.
        if (!service.isReady()) {
            return;
        }

        Bundle data = msg.getData();
        RequestBundle params = data.getParcelable("int_apprequest");

        switch (msg.what) {
            case 119: {
                boolean processed;
                StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
                List<ChatMessage> cmList = storageHandler.queryMessages(ChatMessage.ChatMessageStatus.PENDING, null, null, messageTypes);
                OptionalString accessToken = service.getAccessToken();
                // Counts messages still to be handled; each one that comes back processed is
                // subtracted, and whatever is left decides the retry below.
                int notProcessed = cmList.size();

                for (ChatMessage cm : cmList) {
                    // Stopping mid-loop zeroes the count, so no retry is posted for the messages
                    // not reached.
                    if (service.stopped || !service.isReady()) {
                        notProcessed = 0;
                        break;
                    }

                    long deltaTime = System.currentTimeMillis() - cm.createdOn;
                    // Messages older than 120000 ms are failed without sending: one created 130000
                    // ms ago is marked FAILED, one created 60000 ms ago is sent.
                    if (deltaTime > 120000L) {
                        markFailed(storageHandler, cm);
                        processed = true;
                    } else {
                        try {
                            switch (cm.type) {
                                case ATTACHMENT: {
                                    processed = processAttachment(accessToken, storageHandler, cm);
                                    break;
                                }

                                default: {
                                    markFailed(storageHandler, cm);
                                    processed = true;
                                }
                            }
                        } catch (OutOfMemoryError ex) {
                            processed = markFailed(storageHandler, cm);
                        } catch (SecurityException ex) {
                            processed = markFailed(storageHandler, cm);
                        } catch (IOException ex) {
                            processed = markFailed(storageHandler, cm);
                        }
                    }

                    if (processed) {
                        notProcessed--;
                    }
                }

                // Example: three pending messages, one left pending by processAttachment returning
                // false, gives a count of 1 and a retry in 5000 ms.
                if (notProcessed > 0) {
                    // we have pending messages, so post delayed event as well
                    store.postAttachmentEvent(119, 5000L, null);
                }
                break;
            }

            case 147: {
                processMarkedToDelete(params, msg);
                break;
            }

            case 149: {
                processMarkedToRetrieve(params, msg);
                break;
            }
        }
    }

    /**
     * Looks the extension up by MIME type first, so "image/png" gives "png"; only when that is
     * empty and a URI exists is the extension taken from the URI string.
     */
    @NonNull
    public final String getFileExtension(@NonNull String mimeType, @Nullable Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (TextUtils.isEmpty(extension) && uri != null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }

        return extension;
    }

    public final boolean processAttachment(OptionalString accessToken, StorageHandler storageHandler, ChatMessage localMessage)
            throws IOException, SecurityException {
        MessageAttachment attachment = localMessage.attachment;
        // Returns false, leaving the message PENDING for the next 119 pass, while the preprocessor
        // is busy or hasContactsPermission is false.
        if (attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY
                || !hasContactsPermission()) {
            return false;
        }

        InputStream stream = null;
        ApiResult result;
        switch (attachment.type) {
            // References are not uploaded; the existing URI and thumbnail URI strings, either
            // possibly null, are sent with the content type.
            case REFERENCE: {
                String url = null;
                if (attachment.uri != null) {
                    url = attachment.uri.toString();
                }

                String thumbnailUrl = null;
                if (attachment.thumbnailUri != null) {
                    thumbnailUrl = attachment.thumbnailUri.toString();
                }

                result = apiClient.sendAttachment(accessToken, localMessage.conversationId, attachment.getContentType(), url, thumbnailUrl, localMessage.sound, localMessage.id);
                break;
            }

            // Data and sticker attachments take the same path: size the URI, open it, and stream
            // it through uploadAttachment.
            case DATA: {
                final String extension = getFileExtension(attachment.getMimeType(), attachment.uri);
                try {
                    long length = UriSizeUtil.getFileSize(getAppContext(), attachment.uri);
                    stream = openStream(attachment.uri);
                    result = uploadAttachment(accessToken, attachment.getMimeType(), attachment.getContentType(), extension, localMessage, stream, length);
                } finally {
                    // Closes the stream even when the upload throws, since the caller's catch only
                    // marks the message failed.
                    DownloadListeners.closeQuietly(stream);
                }
                break;
            }

            case STICKER: {
                final String extension = getFileExtension(attachment.getMimeType(), attachment.uri);
                try {
                    long length = UriSizeUtil.getFileSize(getAppContext(), attachment.uri);
                    stream = openStream(attachment.uri);
                    result = uploadAttachment(accessToken, attachment.getMimeType(), attachment.getContentType(), extension, localMessage, stream, length);
                } finally {
                    DownloadListeners.closeQuietly(stream);
                }
                break;
            }

            // Sends the attachment's string data at index 2 in the URL slot, with no thumbnail.
            case PLACE: {
                result = apiClient.sendAttachment(accessToken, localMessage.conversationId
                        , attachment.getContentType(), attachment.getStringData(2),
                        null, localMessage.sound, localMessage.id);
                break;
            }

            default: {
                String url = null;
                String thumbnail = null;

                if (attachment.uri != null) {
                    url = attachment.uri.toString();
                }

                if (attachment.thumbnailUri != null) {
                    thumbnail = attachment.thumbnailUri.toString();
                }

                // Unlike the reference path, this one passes the MIME type rather than the content
                // type.
                result = apiClient.sendAttachment(accessToken, localMessage.conversationId, attachment.getMimeType(), url, thumbnail, localMessage.sound, localMessage.id);
                break;
            }
        }

        if (result.isSuccess()) {
            // Video messages are not set to SENT here; for uploaded video, uploadAttachment
            // already stored the server message as TRANSCODING.
            if (attachment.getMimeType() == null || !attachment.getMimeType().startsWith("video")) {
                // The server copy replaces the local message under the local id; with no message
                // in the response, storage is left as it is.
                ChatMessage responseMessage = (ChatMessage) result.data.get("message");
                if (responseMessage != null) {
                    responseMessage.status = ChatMessage.ChatMessageStatus.SENT;
                    storageHandler.updateMessageContent(localMessage.id, localMessage.isAttachmentMessage(), responseMessage);
                }
            }
        } else if (result.error.isAuthenticationError()) {
            // Authentication errors notify the service and leave the message PENDING, to be
            // retried or expired by the two-minute limit.
            service.onAuthenticationError();
            return false;
        } else if (result.error.isConnectionError()) {
            // abort as connection error
            return false;
        } else {
            // Any other error fails the message for good; markFailed returns true so it counts as
            // handled.
            return markFailed(storageHandler, localMessage);
        }

        return true;
    }

    /**
     * Always returns true so callers can report a failed message as handled in one step.
     */
    public final boolean markFailed(StorageHandler storageHandler, ChatMessage chatMessage) {
        storageHandler.updateMessageStatus(chatMessage.conversationId, chatMessage.id, ChatMessage.ChatMessageStatus.FAILED);

        return true;
    }

    public final ApiResult uploadAttachment(OptionalString token, String mimeType, String mediaType, String fileExtension, ChatMessage localMessage,
                                       InputStream data, long length) {
        // Asks for an upload URL up to three times, stopping at the first success; result is never
        // null after the loop because it runs at least once.
        final int numRetries = 3;
        ApiResult result = null;
        for (int i = 0; i < numRetries; i++) {
            result = httpClient.requestUploadUrl(token, fileExtension, mediaType);
            if (result.isSuccess()) {
                break;
            }
        }

        // After three failures the last failure is returned and nothing is sent.
        if (!result.isSuccess()) {
            return result;
        }

        // uploadurl is where the bytes are PUT; objecturl is the address later sent in the
        // message.
        String fileUploadUrl = (String) result.data.get("uploadurl");
        String fileDownloadUrl = (String) result.data.get("objecturl");

        // Checks run in this order and the first that fails becomes the result, which skips the
        // PUT and the message send below.
        if (token == null) {
            result = httpClient.createFailureResult("data cannot be null");
        } else if (data == null) {
            result = httpClient.createFailureResult("Inputstream cannot be null");
        } else if (TextUtils.isEmpty(mediaType)) {
            result = httpClient.createFailureResult("mimeType cannot be null or empty");
        } else if (TextUtils.isEmpty(fileUploadUrl)) {
            result = httpClient.createFailureResult("uploadUrl cannot be null or empty");
        } else if (!token.hasValue()) {
            result = httpClient.createErrorResult("Missing access token");
        } else {
            try {
                HttpURLConnection connection = httpClient.connection = httpClient.openSecurePutConnection(fileUploadUrl, mediaType, 180000, 5000);
                // With a known size the body streams with a fixed length; a size of 0 or less
                // leaves the connection's default mode.
                if (length > 0L) {
                    connection.setFixedLengthStreamingMode(length);
                }
                // timestamp is read but not used
                System.currentTimeMillis();
                httpClient.outputStream = new BufferedOutputStream(httpClient.connection.getOutputStream());
                BufferedInputStream input = new BufferedInputStream(data);
                // Copies the whole stream in 2048-byte chunks until read returns -1.
                byte[] buffer = new byte[2048];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    httpClient.outputStream.write(buffer, 0, read);
                }
                httpClient.outputStream.flush();
                // Only 200 counts as a successful upload; any other code becomes error -19 and the
                // message is not sent.
                if (httpClient.connection.getResponseCode() != 200) {
                    result = new ApiResult(new ServiceError(-19, "file upload failed"));
                } else {
                    httpClient.readStream(httpClient.inputStream = httpClient.connection.getInputStream());
                    result = new ApiResult();
                }
            } catch (Exception e) {
                // Any exception from opening, writing or reading is turned into a failed result by
                // classifyException.
                result = httpClient.classifyException(e);
            } finally {
                httpClient.closeConnection();
            }
        }

        if (result.isSuccess()) {
            // Sends the message pointing at the object URL, with no thumbnail; its result is what
            // this method returns, whatever the transcode step below does.
            result = apiClient.sendAttachment(token, localMessage.conversationId, mediaType,
                    fileDownloadUrl, null, localMessage.sound, localMessage.id);

            // Only video MIME types go on to transcoding, and only after the message send
            // succeeded.
            if (result.isSuccess() && mimeType.startsWith("video")) {
                ChatMessage responseMessage = (ChatMessage) result.data.get("message");
                responseMessage.status = ChatMessage.ChatMessageStatus.TRANSCODING;
                // Stores the server message as TRANSCODING under the local id before the
                // transcoder is asked, so the status holds even if that request fails.
                AppEventRegistry.getStorageHandler(service).updateMessageContent(
                        localMessage.id, true, responseMessage);

                String conversationId = responseMessage.conversationId;
                String messageId = responseMessage.id;
                ApiResult transcodeResult;
                if (token == null) {
                    transcodeResult = httpClient.createFailureResult("data cannot be null");
                } else if (TextUtils.isEmpty(fileUploadUrl)) {
                    transcodeResult = httpClient.createFailureResult("Url cannot not be null or empty");
                } else if (TextUtils.isEmpty(conversationId)) {
                    transcodeResult = httpClient.createFailureResult("conversationId cannot not be null or empty");
                } else {
                    // The labeled block lets a JSON failure set the result and skip the network
                    // request.
                    transcode:
                    {
                        try {
                            // For conversation c1 the path becomes
                            // base/conversations/c1/messages/transcoder, with each segment encoded
                            // by appendPath.
                            Uri uri = Uri.parse(httpClient.baseUrl).buildUpon().appendPath("conversations")
                                    .appendPath(conversationId).appendPath("messages").appendPath("transcoder")
                                    .build();
                            String body;
                            try {
                                JSONObject json = new JSONObject();
                                // The body names the uploaded file by its upload URL and gives the
                                // server message id.
                                json.put("media_url", fileUploadUrl);
                                json.put("message_id", messageId);
                                body = json.toString();
                            } catch (JSONException e) {
                                transcodeResult = httpClient.fromException(e);
                                break transcode;
                            }
                            // Opens a POST connection to that path and adds the access token as
                            // the authorization header.
                            httpClient.setAuthorizationHeader(httpClient.connection = httpClient.openPostConnection(uri.toString(), 30000, 5000), token);
                            // timestamp is read but not used
                            System.currentTimeMillis();
                            (httpClient.outputStream = httpClient.connection.getOutputStream()).write(body.getBytes("UTF-8"));
                            httpClient.outputStream.close();
                            httpClient.connection.connect();
                            int responseCode = httpClient.connection.getResponseCode();
                            if (responseCode != 200) {
                                transcodeResult = httpClient.handleErrorResponse("TranscodeVideo", responseCode, httpClient.connection);
                            } else {
                                transcodeResult = httpClient.parseTranscodeResponse(httpClient.readStream(httpClient.inputStream = httpClient.connection.getInputStream()));
                            }
                        } catch (Exception e) {
                            transcodeResult = httpClient.classifyException(e);
                        } finally {
                            httpClient.closeConnection();
                        }
                    }
                }

                // A failed transcode request changes nothing: the message stays TRANSCODING and
                // the send result is still returned.
                if (transcodeResult.isSuccess()) {
                    VideoTranscodeData transcodeData = (VideoTranscodeData) transcodeResult.data.get("videotranscodedata");

                    // Only a PROCESSING answer stores the task id; other statuses leave the stored
                    // message unchanged.
                    if (transcodeData.status == VideoTranscodeData.TranscodeStatus.PROCESSING) {
                        responseMessage.taskId = transcodeData.taskId;
                        responseMessage.status = ChatMessage.ChatMessageStatus.TRANSCODING;
                        AppEventRegistry.getStorageHandler(service).updateMessage(responseMessage);
                    }
                }
            }
        }

        return result;
    }
}
