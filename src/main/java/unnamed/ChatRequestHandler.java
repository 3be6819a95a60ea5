/*
 * Turns app requests arriving as handler messages into stored chat messages, replies to the
 * requester, and posts follow-up events to the shared handler store. Request code 112 carries a
 * RequestBundle whose type picks one of the send, resend, edit, delete or retrieve paths, and it
 * is handled only while the service reports a login. Each path saves or updates a ChatMessage
 * before it replies or posts an event. Attachments whose preprocessor state is BUSY first go
 * through an AttachmentProcessingTask on a cached thread pool, which posts the attachment event
 * when it finishes. Code 152 restarts that preprocessing for stored pending attachment messages.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.sdk.app.AttachmentPreprocessor;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.ContentType;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handler bound to the given looper, so every request method below runs on that looper's thread,
 * one message at a time.
 */
public final class ChatRequestHandler extends MessagingHandler {

    /**
     * Optional hook built by reflection in the constructor; it stays null when no class name is
     * configured or the class cannot be loaded or instantiated.
     */
    public final AttachmentPreprocessor attachmentPreprocessor;
    /**
     * Cached pool that runs AttachmentProcessingTask instances off the handler thread.
     */
    public final ExecutorService executor;
    /**
     * Source of a fresh client reference id for every newly created message.
     */
    public final MessagingService.ClientRefIds settings;

    public ChatRequestHandler(final MessagingService service, MessagingHandlers store, Looper messageLooper) {
        super(service, store, messageLooper, "sdk_ChatHandler");
        // The preprocessor class name comes from the app's metadata, so the host app picks an
        // implementation without a compile-time dependency.
        String attachmentHandlerClassName =
                AppMetadata.getMetaDataString(service, "idtm_attachmentpreprocessor_class");
        AttachmentPreprocessor attachmentPreprocessor = null;
        // A null or empty name skips reflection entirely, and the preprocessor stays null.
        if (!(attachmentHandlerClassName == null || attachmentHandlerClassName.length() == 0)) {
            Class<?> classAttachmentProcessor = null;
            try {
                // A missing class is swallowed, so a wrong name silently means no preprocessing
                // rather than a crash at startup.
                classAttachmentProcessor = Class.forName(attachmentHandlerClassName);
            } catch (ClassNotFoundException e) {
                // no preprocessor is used when the configured class is missing
            }
            if (classAttachmentProcessor != null) {
                try {
                    // newInstance needs an accessible no-argument constructor; init gets the
                    // application context so the preprocessor does not hold on to the service
                    // itself.
                    attachmentPreprocessor = (AttachmentPreprocessor) classAttachmentProcessor.newInstance();
                    attachmentPreprocessor.init(service.getApplicationContext());
                } catch (IllegalAccessException | InstantiationException e) {
                    // the preprocessor stays unset when it cannot be instantiated
                }
            }
        }
        // Assigned once after the try blocks, so the final field ends up as either a working
        // instance or null.
        this.attachmentPreprocessor = attachmentPreprocessor;
        this.executor = Executors.newCachedThreadPool();
        // Client config from the service, used only for newClientRefId.
        settings = service.clientConfig;
    }

    @Override
    public void onStarted() {
        executor.shutdown();
    }

    /**
     * Only codes 112 and 152 do anything; every other code is ignored.
     */
    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            case 112:
                // The request travels as a Parcelable under the int_apprequest key; if it is
                // absent, the message is dropped with no reply.
                RequestBundle req = msg.getData().getParcelable("int_apprequest");
                if (req != null) {
                    // Login is checked before any type is dispatched, so no storage work happens
                    // for a logged-out session; the requester gets an auth error instead.
                    if (service.isLoggedIn()) {
                        switch (req.type) {
                            case 1024:
                                sendTextMessage(req, msg);
                                break;
                            case 1025:
                                sendAttachmentMessage(req, msg);
                                break;
                            case 1026:
                                resendMessage(req, msg);
                                break;
                            case 1027:
                                sendControlMessage(req, msg);
                                break;
                            case 1028:
                                sendOptimizedTextMessage(req, msg);
                                break;
                            case 1029:
                                sendOptimizedAttachmentMessage(req, msg);
                                break;
                            case 1030:
                                editMessage(req, msg);
                                break;
                            case 1031:
                                deleteMessage(req, msg);
                                break;
                            case 1033:
                                markForRetrieve(req, msg);
                                break;
                            default:
                                // Unknown types, 1032 among them, get a not-supported reply that
                                // names the type.
                                respondNotSupported(req, msg, "Request is not supported: " + req.getTypeAsString());
                                break;
                        }
                    } else {
                        respondAuthError(req, msg, "Not logged in");
                        return;
                    }
                    return;
                }
                return;
            case 152:
                // restart preprocessing of pending attachment messages
                StorageHandler storeHadler = AppEventRegistry.getStorageHandler(service);
                ArrayList<ChatMessage.MessageType> msgCategories = new ArrayList<>();
                msgCategories.add(ChatMessage.MessageType.ATTACHMENT);
                // Loads every PENDING attachment message; the two null arguments leave the
                // remaining filters unset.
                List<ChatMessage> msgList = storeHadler.queryMessages(ChatMessage.ChatMessageStatus.PENDING, null, null, msgCategories);
                // The query runs first, but work is only re-queued while the service is running
                // and logged in.
                if (!service.stopped && service.isLoggedIn()) {
                    for (ChatMessage chatMessage : msgList) {
                        // Only attachments left in the BUSY preprocessing state are resubmitted;
                        // the rest are left to whatever already handles pending attachments.
                        if (chatMessage.attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
                            preprocessAttachment(chatMessage);
                        }
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Plain text send: it stores a PENDING message, replies, and then posts message event 119, in
     * that order.
     */
    private void sendTextMessage(@NonNull RequestBundle requestBundle, @NonNull Message msgRelay) {
        String authToken = getAuthToken();
        StorageHandler storeHadler = AppEventRegistry.getStorageHandler(service);
        long timeNow = System.currentTimeMillis();
        // Created and modified times are the same instant; the conversation id, sound and body
        // come straight from the request params, with no validation.
        ChatMessage msg = ChatMessage.newTextMessage(settings.newClientRefId(), 0, requestBundle.params.getString("conversationid"), authToken, null, timeNow, timeNow, requestBundle.params.getString("msgsound"), ChatMessage.ChatMessageStatus.PENDING, requestBundle.params.getString("msgbody"));
        storeHadler.saveMessage(msg);
        respondWithData(requestBundle, msgRelay);
        // Posted after the save, so the handler of event 119 finds the new PENDING row already in
        // storage.
        store.postMessageEvent(119, 0, null);
    }

    /**
     * Like sendTextMessage, but with no sound, the auth token passed in two argument slots, and no
     * event posted here; the caller gets the new client ref id back instead.
     */
    private void sendOptimizedTextMessage(@NonNull RequestBundle requestBundle, @NonNull Message msg) {
        String authToken = getAuthToken();
        String conversationId = requestBundle.params.getString("conversationid");
        String msgBody = requestBundle.params.getString("msgbody");
        String clientRefId = settings.newClientRefId();
        long timeNow = System.currentTimeMillis();
        ChatMessage msgObj = ChatMessage.newTextMessage(clientRefId, 0, conversationId, authToken, authToken, timeNow, timeNow, null, ChatMessage.ChatMessageStatus.PENDING, msgBody);
        AppEventRegistry.getStorageHandler(service).saveMessage(msgObj);
        // The id is put into the relayed message's data before the reply, so the requester can
        // match the stored message to its request.
        msg.getData().putString("key_client_ref_id", clientRefId);
        respondWithData(requestBundle, msg);
    }

    /**
     * Builds an attachment whose shape depends on the requested attachment type, then hands it to
     * sendAttachment, which stores it and either starts preprocessing or posts the upload event.
     */
    private void sendAttachmentMessage(@NonNull RequestBundle requestBundle, @NonNull Message msgRelay) {
        String authToken = getAuthToken();
        StorageHandler storeHandler = AppEventRegistry.getStorageHandler(service);
        // The type is read as a Serializable and cast; each case below reads a different set of
        // params.
        MessageAttachment.AttachmentType attachmentType = (MessageAttachment.AttachmentType) requestBundle.params.getSerializable("atttype");
        switch (attachmentType) {
            case DATA:
                // Only the DATA case copies a preprocessor state from the request, so here the
                // caller decides whether the attachment starts out BUSY.
                sendAttachment(requestBundle, msgRelay, settings.newClientRefId(), requestBundle.params.getString("conversationid"), System.currentTimeMillis(), requestBundle.params.getString("msgsound"), MessageAttachment.newDataAttachment(null, new ContentType(requestBundle.params.getString("mimetype")), (Uri) requestBundle.params.getParcelable("atturi"), null, -1, (MessageAttachment.PreprocessorState) requestBundle.params.getSerializable("preprocessor")), authToken, storeHandler);
                return;
            case REFERENCE:
                // The content type gets the reference source appended, for example mimetype
                // image/png and a source whose value is s give image/png;reference=true;source=s.
                sendAttachment(requestBundle, msgRelay, settings.newClientRefId(), requestBundle.params.getString("conversationid"), System.currentTimeMillis(), requestBundle.params.getString("msgsound"), MessageAttachment.newReferenceAttachment(null, new ContentType(requestBundle.params.getString("mimetype") + ";reference=true" + ";source=" + ((MessageAttachment.ReferenceSource) requestBundle.params.getSerializable("attreference")).getValue()), (Uri) requestBundle.params.getParcelable("atturi"), (Uri) requestBundle.params.getParcelable("attthumbnailuri"), (MessageAttachment.ReferenceSource) requestBundle.params.getSerializable("attreference")), authToken, storeHandler);
                return;
            case PLACE:
                // A place carries only its place id under a fixed content type, with no URIs.
                sendAttachment(requestBundle, msgRelay, settings.newClientRefId(), requestBundle.params.getString("conversationid"), System.currentTimeMillis(), requestBundle.params.getString("msgsound"), MessageAttachment.newPlaceAttachment(new ContentType("x-idtm/place"), null, null, requestBundle.params.getString("placeid")), authToken, storeHandler);
                return;
            case STICKER:
                // The sticker content type appends ;type= and the STICKER value to the given
                // mimetype; the same atturi is passed for both URI arguments.
                sendAttachment(requestBundle, msgRelay, settings.newClientRefId(), requestBundle.params.getString("conversationid"), System.currentTimeMillis(), requestBundle.params.getString("msgsound"), MessageAttachment.newStickerAttachment(null, new ContentType(requestBundle.params.getString("mimetype") + ";type=" + MessageAttachment.AttachmentType.STICKER.getValue()), (Uri) requestBundle.params.getParcelable("atturi"), (Uri) requestBundle.params.getParcelable("atturi"), null), authToken, storeHandler);
                return;
            case CONTACT:
                // A contact's data is the attdata0 string, under a fixed JSON content type tagged
                // with the CONTACT value.
                sendAttachment(requestBundle, msgRelay, settings.newClientRefId(), requestBundle.params.getString("conversationid"), System.currentTimeMillis(), requestBundle.params.getString("msgsound"), MessageAttachment.newContactAttachment(new ContentType("x-idtm/json;type=" + MessageAttachment.AttachmentType.CONTACT.getValue()), requestBundle.params.getString("attdata0")), authToken, storeHandler);
                return;
            case RAW:
                sendAttachment(requestBundle, msgRelay, settings.newClientRefId(), requestBundle.params.getString("conversationid"), System.currentTimeMillis(), requestBundle.params.getString("msgsound"), MessageAttachment.newRawAttachment(new ContentType(requestBundle.params.getString("mimetype")), (Uri) requestBundle.params.getParcelable("atturi"), (Uri) requestBundle.params.getParcelable("attthumbnailuri"), null), authToken, storeHandler);
                return;
            default:
                // Any other type gets an invalid-argument error reply and nothing is stored.
                respondWithError(requestBundle, ServiceError.createInvalidArgumentError("Invalid attachment type: " + attachmentType), msgRelay, true);
                return;
        }
    }

    /**
     * Stores a placeholder attachment message built from the given URIs and mimetype, and returns
     * its client ref id. It posts no event and does not preprocess.
     */
    private void sendOptimizedAttachmentMessage(@NonNull RequestBundle requestBundle, @NonNull Message msg) {
        String authToken = getAuthToken();
        String conversationId = requestBundle.params.getString("conversationid");
        Uri attachmentUri = (Uri) requestBundle.params.getParcelable("atturi");
        Uri attthumbnailuri = (Uri) requestBundle.params.getParcelable("attthumbnailuri");
        String mimeType = requestBundle.params.getString("mimetype");
        String clientRefId = settings.newClientRefId();
        long timeNow = System.currentTimeMillis();
        ChatMessage msgObj = ChatMessage.newAttachmentMessage(clientRefId, 0, conversationId, authToken, authToken, timeNow, timeNow, null, ChatMessage.ChatMessageStatus.PENDING, MessageAttachment.newPlaceHolderAttachment(new ContentType(mimeType), attachmentUri, attthumbnailuri), null);
        AppEventRegistry.getStorageHandler(service).saveMessage(msgObj);
        msg.getData().putString("key_client_ref_id", clientRefId);
        respondWithData(requestBundle, msg);
    }

    /**
     * Handles control requests; only CALL is accepted, and any other type gets an invalid-argument
     * reply.
     */
    private void sendControlMessage(@NonNull RequestBundle requestBundle, @NonNull Message msgRelay) {
        String authToken = getAuthToken();
        StorageHandler storeHadler = AppEventRegistry.getStorageHandler(service);
        MessageAttachment.AttachmentType controlType = (MessageAttachment.AttachmentType) requestBundle.params.getSerializable("atttype");
        switch (controlType) {
            case CALL:
                String clientRefId = settings.newClientRefId();
                long timeNow = System.currentTimeMillis();
                StringBuilder attContentType = new StringBuilder();
                // The content type starts as the JSON type tagged with the CALL value; a non-empty
                // mimetype is then appended after a semicolon, for example ;m when the mimetype is
                // m.
                attContentType.append("x-idtm/json").append(";").append("type=").append(MessageAttachment.AttachmentType.CALL.getValue());
                String mimeType = requestBundle.params.getString("mimetype");
                if (!TextUtils.isEmpty(mimeType)) {
                    attContentType.append(";").append(mimeType);
                }
                // A control message carries both a body and a call attachment whose data is the
                // attdata0 string.
                ChatMessage msg = ChatMessage.newControlMessage(clientRefId, 0, requestBundle.params.getString("conversationid"), authToken, null, timeNow, timeNow, requestBundle.params.getString("msgsound"), ChatMessage.ChatMessageStatus.PENDING, requestBundle.params.getString("msgbody"), MessageAttachment.newCallAttachment(new ContentType(attContentType.toString()), requestBundle.params.getString("attdata0")));
                storeHadler.saveMessage(msg);
                respondWithData(requestBundle, msgRelay);
                store.postMessageEvent(119, 0, null);
                return;
            default:
                respondInvalidArgument(requestBundle, msgRelay, "Invalid control type: " + controlType);
                return;
        }
    }

    /**
     * Shared tail of every attachment send: it stores a PENDING attachment message, replies, and
     * then routes it by preprocessor state.
     */
    public final void sendAttachment(RequestBundle requestBundle, Message msgRelay, String clientRefId, String conversationId, long timestamp, String messageSound, MessageAttachment attachment, String authToken, StorageHandler storeHandler) {
        ChatMessage msg = ChatMessage.newAttachmentMessage(clientRefId, 0, conversationId, authToken, null, timestamp, timestamp, messageSound, ChatMessage.ChatMessageStatus.PENDING, attachment, null);
        storeHandler.saveMessage(msg);
        // The reply goes out before any preprocessing, so the requester is not kept waiting on the
        // background task.
        respondWithData(requestBundle, msgRelay);
        // BUSY attachments wait for the background task to post event 119; all others post it
        // right away.
        if (attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
            preprocessAttachment(msg);
        } else {
            store.postAttachmentEvent(119, 0, null);
        }
    }

    /**
     * Runs preprocessing off the handler thread, then posts attachment event 119 from the callback
     * when done.
     */
    public final void preprocessAttachment(@NonNull ChatMessage chatMessage) {
        AttachmentProcessingTask.Callback processingTaskCallback = new AttachmentProcessingTask.Callback() {
            @Override
            public void onProcessed() {
                // the preprocessed attachment can go on to upload
                store.postAttachmentEvent(119, 0, null);
            }
        };
        // The task receives the message id, not the object, along with the possibly null
        // preprocessor.
        executor.execute(new AttachmentProcessingTask(chatMessage.id, attachmentPreprocessor, service, processingTaskCallback));
    }

    /**
     * Only a stored message whose status is FAILED can be resent; a missing message or any other
     * status gets an invalid-argument reply.
     */
    private void resendMessage(@NonNull RequestBundle requestBundle, @NonNull Message msgRelay) {
        StorageHandler storeHandler = AppEventRegistry.getStorageHandler(service);
        ChatMessage chatMsg = storeHandler.getMessage(requestBundle.params.getString("msgid"));
        if (chatMsg == null || chatMsg.status != ChatMessage.ChatMessageStatus.FAILED) {
            respondInvalidArgument(requestBundle, msgRelay, "No such message or message status is not FAILED");
            return;
        }
        // Both timestamps are reset to now, so the resent message is treated as newly created.
        chatMsg.modifiedOn = System.currentTimeMillis();
        chatMsg.createdOn = chatMsg.modifiedOn;
        chatMsg.status = ChatMessage.ChatMessageStatus.PENDING;
        // Clearing taskId, with the PENDING status above, makes the message look like a fresh
        // send.
        chatMsg.taskId = null;
        storeHandler.updateMessage(chatMsg);
        respondWithData(requestBundle, msgRelay);
        // Routes exactly as a first send would: attachments by preprocessor state, text through
        // message event 119.
        if (chatMsg.isAttachmentMessage()) {
            if (chatMsg.attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
                preprocessAttachment(chatMsg);
            } else {
                store.postAttachmentEvent(119, 0, null);
            }
        } else {
            store.postMessageEvent(119, 0, null);
        }
    }

    /**
     * Any existing message can be edited, whatever its status; only a missing id is rejected.
     */
    private void editMessage(@NonNull RequestBundle requestBundle, @NonNull Message msgRelay) {
        StorageHandler storeHandler = AppEventRegistry.getStorageHandler(service);
        ChatMessage chatMsg = storeHandler.getMessage(requestBundle.params.getString("msgid"));
        if (chatMsg == null) {
            respondInvalidArgument(requestBundle, msgRelay, "No such message");
            return;
        }
        // createdOn is kept, unlike a resend; the new body replaces the old one and the status
        // becomes MARKED_TO_EDITED.
        chatMsg.modifiedOn = System.currentTimeMillis();
        chatMsg.status = ChatMessage.ChatMessageStatus.MARKED_TO_EDITED;
        chatMsg.body = requestBundle.params.getString("msgbody");
        chatMsg.taskId = null;
        storeHandler.updateMessage(chatMsg);
        respondWithData(requestBundle, msgRelay);
        // Event 148 carries the original request bundle so its handler can read the request
        // details.
        Bundle eventData = new Bundle();
        eventData.putParcelable("int_apprequest", requestBundle);
        store.postMessageEvent(148, 0, eventData);
    }

    /**
     * Marks a stored message for deletion and passes the request on by event 147. On success it
     * sends no reply of its own.
     */
    private void deleteMessage(@NonNull RequestBundle requestBundle, @NonNull Message msgRelay) {
        String msgId = requestBundle.params.getString("msgid");
        StorageHandler storeHandler = AppEventRegistry.getStorageHandler(service);
        ChatMessage chatMsg = storeHandler.getMessage(msgId);
        if (chatMsg == null) {
            respondInvalidArgument(requestBundle, msgRelay, "Missing chat message from storage: " + msgId);
            return;
        }
        // The row is only marked here, not removed.
        chatMsg.status = ChatMessage.ChatMessageStatus.MARKED_TO_DELETED;
        chatMsg.taskId = null;
        storeHandler.updateMessage(chatMsg);
        Bundle eventData = new Bundle();
        eventData.putParcelable("int_apprequest", requestBundle);
        // Attachment messages go to the attachment event queue and all others to the message
        // queue, both with code 147.
        if (chatMsg.isAttachmentMessage()) {
            store.postAttachmentEvent(147, 0, eventData);
        } else {
            store.postMessageEvent(147, 0, eventData);
        }
    }

    /**
     * Same flow as deleteMessage, but it sets MARKED_TO_RETRIEVED and posts code 149.
     */
    private void markForRetrieve(@NonNull RequestBundle requestBundle, @NonNull Message msgRelay) {
        String msgId = requestBundle.params.getString("msgid");
        StorageHandler storeHandler = AppEventRegistry.getStorageHandler(service);
        ChatMessage chatMsg = storeHandler.getMessage(msgId);
        if (chatMsg == null) {
            respondInvalidArgument(requestBundle, msgRelay, "Missing chat message from storage: " + msgId);
            return;
        }
        // taskId is cleared so the marked message is not tied to an earlier task.
        chatMsg.status = ChatMessage.ChatMessageStatus.MARKED_TO_RETRIEVED;
        chatMsg.taskId = null;
        storeHandler.updateMessage(chatMsg);
        Bundle eventData = new Bundle();
        eventData.putParcelable("int_apprequest", requestBundle);
        if (chatMsg.isAttachmentMessage()) {
            store.postAttachmentEvent(149, 0, eventData);
        } else {
            store.postMessageEvent(149, 0, eventData);
        }
    }
}
