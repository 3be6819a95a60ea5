/*
 * Turns app-level chat requests into stored chat messages and hands them on to the message and
 * attachment handlers through the request manager. Requests arrive as Android messages. Code 112
 * carries a parcelled AppRequest, which is checked for login and dispatched by its type to a
 * builder method. Each builder writes a PENDING message, or updates an existing one, through the
 * storage handler, reports the outcome, and then posts a follow-up code such as 119, 147, 148 or
 * 149 to another handler. Attachments whose preprocessor state is BUSY first go through an
 * optional, meta-data-configured preprocessor on a cached thread pool, and the attachment handler
 * is notified when that work finishes.
 */
package com.obnezo.sdk.service;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.app.AttachmentPreprocessor;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.ContentType;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ChatHandler extends ServiceHandler {
    /**
     * Stays null when no preprocessor class is configured or it cannot be instantiated; it is
     * passed as-is to every PreprocessingTask.
     */
    private final AttachmentPreprocessor preprocessor;
    /**
     * Cached pool, so each preprocessing task gets a free or new thread rather than queueing
     * behind others on the handler's looper; it is shut down in destroy.
     */
    private final ExecutorService preprocessorExecutor;

    ChatHandler(MessagingService service, RequestManager reqManager, Looper looper, String tag) {
        super(service, reqManager, looper, "idtm_ChatHandler");
        preprocessor = getPreprocessor(service);
        preprocessorExecutor = Executors.newCachedThreadPool();
    }

    /**
     * After shutdown, tasks already submitted may still finish, but any further
     * triggerPreprocessing call would be rejected by the executor with a
     * RejectedExecutionException.
     */
    @Override
    final void destroy() {
        super.destroy();
        preprocessorExecutor.shutdown();
    }

    // The preprocessor implementation class is configured through the application meta-data
    private AttachmentPreprocessor getPreprocessor(MessagingService service) {
        // The class name comes from the application meta-data key shown; when obtainClass yields
        // null, no instance is created and the method returns null.
        Class ppClass = obtainClass(AppManager.getApplicationMetaData(service, "idtm_attachmentpreprocessor_class"));
        AttachmentPreprocessor preprocessor = null;
        if (ppClass != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor; access and
                // instantiation failures are only logged and leave the result null.
                preprocessor = (AttachmentPreprocessor) ppClass.newInstance();
                // init receives the application context, not the service, so the preprocessor is
                // tied to the application's lifetime rather than the service's.
                preprocessor.init(service.getApplicationContext());
            } catch (IllegalAccessException e) {
                Log.w(tag, e);
            } catch (InstantiationException e) {
                Log.w(tag, e);
            }
        }
        return preprocessor;
    }

    @Override
    final void handleRequestMessage(Message msg) {
        // Only codes 112 and 150 are handled here; any other code is ignored without a reply.
        switch (msg.what) {
            case 112:
                handleAppRequest(msg);
                break;
            case 150:
                handleStartPreprocessing();
                break;
            default:
                break;
        }
    }

    /**
     * Resumes preprocessing for attachment messages that are still PENDING with preprocessor state
     * BUSY, for example after the service restarts.
     */
    private void handleStartPreprocessing() {
        StorageHandler storage = StorageFactory.getInstance(service);
        List<ChatMessage.MessageType> types = new ArrayList<ChatMessage.MessageType>();
        types.add(ChatMessage.MessageType.ATTACHMENT);
        // The three filter arguments are status, two nulls and a type list holding only
        // ATTACHMENT, so text and control messages are excluded.
        List<ChatMessage> messages = storage.getMessages(ChatMessage.ChatMessageStatus.PENDING, null, null, types);
        // Nothing is triggered once the service is stopped or logged out, although storage has
        // already been queried by this point.
        if (!service.isStopped()) {
            if (service.isLoggedIn()) {
                for (ChatMessage msg : messages) {
                    if (msg.attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
                        triggerPreprocessing(msg);
                    }
                }
            }
        }
    }

    /**
     * Runs on the executor; the task receives only the message id, the preprocessor and the
     * service, so it works from stored state rather than from this ChatMessage object.
     */
    private void triggerPreprocessing(@NonNull ChatMessage msg) {
        preprocessorExecutor.execute(new PreprocessingTask(msg.id, preprocessor, service, new PreprocessingTask.Callback() {
            @Override
            public void onPreprocessingDone() {
                // Service state is checked again because preprocessing can end after a stop or
                // logout; in that case the attachment handler is not woken with 119.
                if (!service.isStopped() && service.isLoggedIn()) {
                    reqManager.sendToAttachmentHandler(119, 0L, null);
                }
            }
        }));
    }

    /**
     * Unpacks the AppRequest parcelled under "int_apprequest" and routes it by its numeric type to
     * one handler per request kind.
     */
    private void handleAppRequest(Message msg) {
        Bundle data = msg.getData();
        AppRequest appRequest = (AppRequest) data.getParcelable("int_apprequest");
        // A request without an AppRequest parcel is dropped silently, since there is nothing to
        // send a reply to.
        if (appRequest != null) {
            // Login is checked once here, so no branch below needs to repeat it; when logged out,
            // every request type fails with an auth error.
            if (service.isLoggedIn()) {
                switch (appRequest.type) {
                    case 1024:
                        handleSendTextMessage(appRequest, msg);
                        break;
                    case 1025:
                        handleSendAttachmentMessage(appRequest, msg);
                        break;
                    case 1026:
                        handleResendMessage(appRequest, msg);
                        break;
                    case 1031:
                        handleDeleteMessage(appRequest, msg);
                        break;
                    case 1030:
                        handleUpdateTextMessageBody(appRequest, msg);
                        break;
                    case 1027:
                        handleSendControlMessage(appRequest, msg);
                        break;
                    case 1028:
                        handleCreatePlaceholderMessage(appRequest, msg);
                        break;
                    case 1029:
                        handleCreatePlaceholderAttachment(appRequest, msg);
                        break;
                    case 1033:
                        handleRetrieveMessage(appRequest, msg);
                        break;
                    default:
                        // Unknown types get a not-supported failure that names the type via
                        // getTypeAsString.
                        handleFailedNotSupported(appRequest, msg, "Request is not supported: " + appRequest.getTypeAsString());
                        break;
                }
            } else {
                handleFailedAuthError(appRequest, msg, "Not logged in");
            }
        }
    }

    /**
     * Creates a new PENDING text message with a random UUID id and fails with an auth error when
     * storage has no user id (null or empty).
     */
    private void handleSendTextMessage(AppRequest appRequest, Message reqMsg) {
        StorageHandler storage = StorageFactory.getInstance(service);
        String senderId = storage.getUserId();
        if (!TextUtils.isEmpty(senderId)) {
            String conversationId = appRequest.data.getString("conversationid");
            String body = appRequest.data.getString("msgbody");
            String sound = appRequest.data.getString("msgsound");
            long now = System.currentTimeMillis();
            // createdOn and modifiedOn both take the same timestamp, so a fresh message starts
            // with equal values; the receiver argument is left null.
            ChatMessage message = ChatMessage.newTextMessage(UUID.randomUUID().toString(), 0, conversationId,
                    senderId, null, now, now, sound, ChatMessage.ChatMessageStatus.PENDING, body);
            // Storing comes before the success reply and before message 119 is sent, so the
            // message handler can find the new row when it reacts.
            storage.storeMessage(message);
            handleSuccess(appRequest, reqMsg);
            reqManager.sendToMessageHandler(119, 0L, null);
        } else {
            handleFailedAuthError(appRequest, reqMsg, "Missing senderId");
        }
    }

    /**
     * Marks an existing message for editing: the body is replaced, modifiedOn is bumped and status
     * becomes MARKED_TO_EDITED.
     */
    private void handleUpdateTextMessageBody(AppRequest appRequest, Message reqMsg) {
        StorageHandler storage = StorageFactory.getInstance(service);
        String messageId = appRequest.data.getString("msgid");
        ChatMessage msg = storage.getMessage(messageId);
        if (msg != null) {
            msg.modifiedOn = System.currentTimeMillis();
            msg.status = ChatMessage.ChatMessageStatus.MARKED_TO_EDITED;
            msg.body = appRequest.data.getString("msgbody");
            // Clearing taskId detaches the message from any earlier task before the message
            // handler picks it up again.
            msg.taskId = null;
            storage.updateMessage(msg);
            handleSuccess(appRequest, reqMsg);
            Bundle data = new Bundle();
            data.putParcelable("int_apprequest", appRequest);
            // The original AppRequest travels with code 148, so the message handler receives the
            // request along with the edit.
            reqManager.sendToMessageHandler(148, 0L, data);
        } else {
            handleFailedInvalidArgument(appRequest, reqMsg, "No such message");
        }
    }

    /**
     * Unlike edit, this path sends no success reply itself; the AppRequest is forwarded in the
     * bundle to whichever handler receives 147.
     */
    private void handleDeleteMessage(AppRequest appRequest, Message reqMsg) {
        String messageId = appRequest.data.getString("msgid");
        StorageHandler storage = StorageFactory.getInstance(service);
        ChatMessage msg = storage.getMessage(messageId);
        if (msg != null) {
            msg.status = ChatMessage.ChatMessageStatus.MARKED_TO_DELETED;
            msg.taskId = null;
            storage.updateMessage(msg);
            Bundle data = new Bundle();
            data.putParcelable("int_apprequest", appRequest);
            // Attachment messages go to the attachment handler and all others to the message
            // handler, with the same code and bundle.
            if (msg.isAttachmentMessage()) {
                reqManager.sendToAttachmentHandler(147, 0L, data);
            } else {
                reqManager.sendToMessageHandler(147, 0L, data);
            }
        } else {
            handleFailedInvalidArgument(appRequest, reqMsg, "Missing chat message from storage: " + messageId);
        }
    }

    /**
     * Mirrors handleDeleteMessage, but sets MARKED_TO_RETRIEVED and forwards code 149 instead of
     * 147; it also sends no reply here.
     */
    private void handleRetrieveMessage(AppRequest appRequest, Message reqMsg) {
        String messageId = appRequest.data.getString("msgid");
        StorageHandler storage = StorageFactory.getInstance(service);
        ChatMessage msg = storage.getMessage(messageId);
        if (msg != null) {
            msg.status = ChatMessage.ChatMessageStatus.MARKED_TO_RETRIEVED;
            msg.taskId = null;
            storage.updateMessage(msg);
            Bundle data = new Bundle();
            data.putParcelable("int_apprequest", appRequest);
            if (msg.isAttachmentMessage()) {
                reqManager.sendToAttachmentHandler(149, 0L, data);
            } else {
                reqManager.sendToMessageHandler(149, 0L, data);
            }
        } else {
            handleFailedInvalidArgument(appRequest, reqMsg, "Missing chat message from storage: " + messageId);
        }
    }

    /**
     * Resend is accepted only for a stored message whose status is FAILED; a missing id and any
     * other status fail with the same invalid-argument error.
     */
    private void handleResendMessage(AppRequest appRequest, Message reqMsg) {
        StorageHandler storage = StorageFactory.getInstance(service);
        String messageId = appRequest.data.getString("msgid");
        ChatMessage msg = storage.getMessage(messageId);
        if (msg != null && msg.status == ChatMessage.ChatMessageStatus.FAILED) {
            msg.modifiedOn = System.currentTimeMillis();
            // createdOn is reset to the resend time, so both timestamps match afterwards, as they
            // do for a newly created message.
            msg.createdOn = msg.modifiedOn;
            msg.status = ChatMessage.ChatMessageStatus.PENDING;
            msg.taskId = null;
            storage.updateMessage(msg);
            handleSuccess(appRequest, reqMsg);
            // Routing matches scheduleAttachment: a BUSY attachment re-enters preprocessing, other
            // attachments wake the attachment handler, and text or control messages wake the
            // message handler.
            if (msg.isAttachmentMessage()) {
                if (msg.attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
                    triggerPreprocessing(msg);
                } else {
                    reqManager.sendToAttachmentHandler(119, 0L, null);
                }
            } else {
                reqManager.sendToMessageHandler(119, 0L, null);
            }
        } else {
            handleFailedInvalidArgument(appRequest, reqMsg, "No such message or message status is not FAILED");
        }
    }

    /**
     * Chooses an attachment builder by the serialized "atttype"; each builder ends in
     * scheduleAttachment, and types with no builder fail as invalid arguments.
     */
    private void handleSendAttachmentMessage(AppRequest appRequest, Message reqMsg) {
        StorageHandler storage = StorageFactory.getInstance(service);
        String senderId = storage.getUserId();
        if (!TextUtils.isEmpty(senderId)) {

            MessageAttachment.AttachmentType type = (MessageAttachment.AttachmentType) appRequest.data
                    .getSerializable("atttype");

            switch (type) {
                case DATA:
                    handleDataAttachment(appRequest, reqMsg, senderId, storage);
                    break;
                case REFERENCE:
                    handleReferenceAttachment(appRequest, reqMsg, senderId, storage);
                    break;
                case PLACE:
                    handlePlaceAttachment(appRequest, reqMsg, senderId, storage);
                    break;
                case STICKER:
                    handleStickerAttachment(appRequest, reqMsg, senderId, storage);
                    break;
                case CONTACT:
                    handleContactAttachment(appRequest, reqMsg, senderId, storage);
                    break;
                case RAW:
                    handleRawAttachment(appRequest, reqMsg, senderId, storage);
                    break;
                default:
                    handleFailed(appRequest, ServiceError.createInvalidArgumentError("Invalid attachment type: "
                            + type), reqMsg);
            }
        } else {
            handleFailedAuthError(appRequest, reqMsg, "Missing senderId");
        }
    }

    /**
     * The caller's mime type is used unchanged as the content type, with the source and thumbnail
     * URLs taken straight from the request.
     */
    private void handleRawAttachment(AppRequest appRequest, Message reqMsg, String senderId, StorageHandler storage) {
        String conversationId = appRequest.data.getString("conversationid");
        String mimeType = appRequest.data.getString("mimetype");
        String urls = appRequest.data.getString("atturl");
        String urlt = appRequest.data.getString("attthumbnailurl");
        String sound = appRequest.data.getString("msgsound");
        // Example: mimetype "video/mp4" gives the content type "video/mp4" with no added
        // parameters, unlike the other attachment kinds.
        ContentType contentType = new ContentType(mimeType);
        long now = System.currentTimeMillis();
        MessageAttachment attachment = MessageAttachment.newRawAttachment(contentType, urls, urlt);
        scheduleAttachment(appRequest, reqMsg, UUID.randomUUID().toString(), conversationId, now, sound, attachment, senderId, storage);
    }

    /**
     * Stores a PENDING text message but posts nothing to the message handler afterwards; the
     * caller only gets its generated id back.
     */
    private void handleCreatePlaceholderMessage(AppRequest appRequest, Message reqMsg) {
        StorageHandler storage = StorageFactory.getInstance(service);
        String senderId = storage.getUserId();
        if (!TextUtils.isEmpty(senderId)) {
            String conversationId = appRequest.data.getString("conversationid");
            String body = appRequest.data.getString("msgbody");
            String messageId = UUID.randomUUID().toString();
            long now = System.currentTimeMillis();
            // Here senderId also fills the fifth argument, which the send paths leave null, and
            // the sound is null.
            ChatMessage message = ChatMessage.newTextMessage(messageId, 0, conversationId,
                    senderId, senderId, now, now, null, ChatMessage.ChatMessageStatus.PENDING, body);
            storage.storeMessage(message);
            // The generated id is written into the request message's bundle before handleSuccess
            // is called with that same message.
            reqMsg.getData().putString("key_client_ref_id", messageId);
            handleSuccess(appRequest, reqMsg);
        } else {
            handleFailed(appRequest, ServiceError.createAuthError("Missing User from the database, please check logged in")
                    , reqMsg);
        }
    }

    /**
     * Attachment counterpart of handleCreatePlaceholderMessage: it stores the message and returns
     * its id, with no preprocessing and no attachment-handler message.
     */
    private void handleCreatePlaceholderAttachment(AppRequest appRequest, Message reqMsg) {
        StorageHandler storage = StorageFactory.getInstance(service);
        String senderId = storage.getUserId();
        if (!TextUtils.isEmpty(senderId)) {
            String conversationId = appRequest.data.getString("conversationid");
            String surl = appRequest.data.getString("atturl");
            String turl = appRequest.data.getString("attthumbnailurl");
            String mimeType = appRequest.data.getString("mimetype");
            String messageId = UUID.randomUUID().toString();
            long now = System.currentTimeMillis();
            ContentType contentType = new ContentType(mimeType);
            // The content type is the caller's mime type unchanged, as in the raw case.
            MessageAttachment attachment = MessageAttachment.newPlaceHolderAttachment(contentType, surl, turl);
            ChatMessage message = ChatMessage.newAttachmentMessage(messageId, 0, conversationId, senderId, senderId, now,
                    now, null, ChatMessage.ChatMessageStatus.PENDING, attachment, null);
            storage.storeMessage(message);
            reqMsg.getData().putString("key_client_ref_id", messageId);
            handleSuccess(appRequest, reqMsg);
        } else {
            handleFailed(appRequest, ServiceError.createAuthError("Missing User from the database, please check logged in")
                    , reqMsg);
        }
    }

    /**
     * Only the CALL control type is accepted; any other serialized "atttype" fails as an invalid
     * argument.
     */
    private void handleSendControlMessage(AppRequest appRequest, Message reqMsg) {
        StorageHandler storage = StorageFactory.getInstance(service);
        String senderId = storage.getUserId();
        if (!TextUtils.isEmpty(senderId)) {
            MessageAttachment.AttachmentType controlType = (MessageAttachment.AttachmentType) appRequest.data
                    .getSerializable("atttype");

            switch (controlType) {
                case CALL:
                    handleCallControlMessage(appRequest, reqMsg, senderId, storage);
                    break;
                default:
                    handleFailedInvalidArgument(appRequest, reqMsg, "Invalid control type: " + controlType);
            }
        } else {
            handleFailedAuthError(appRequest, reqMsg, "Missing senderId");
        }
    }

    /**
     * A place attachment carries only the place id; both URL arguments are null and the content
     * type is fixed.
     */
    private void handlePlaceAttachment(AppRequest appRequest, Message reqMsg, String senderId, StorageHandler storage) {
        String conversationId = appRequest.data.getString("conversationid");
        String placeId = appRequest.data.getString("placeid");
        String sound = appRequest.data.getString("msgsound");
        long now = System.currentTimeMillis();
        ContentType contentType = new ContentType("x-idtm/place");
        MessageAttachment attachment = MessageAttachment.newPlaceAttachment(contentType, null, null, placeId);
        scheduleAttachment(appRequest, reqMsg, UUID.randomUUID().toString(), conversationId, now, sound, attachment, senderId, storage);
    }

    /**
     * The reference source from "attreference" is added to the content type and also passed
     * separately to the attachment.
     */
    private void handleReferenceAttachment(AppRequest appRequest, Message reqMsg, String senderId, StorageHandler storage) {
        String conversationId = appRequest.data.getString("conversationid");
        String urls = appRequest.data.getString("atturl");
        String urlt = appRequest.data.getString("attthumbnailurl");
        String sound = appRequest.data.getString("msgsound");
        String mimeType = appRequest.data.getString("mimetype");
        long now = System.currentTimeMillis();
        MessageAttachment.ReferenceSource source = (MessageAttachment.ReferenceSource) appRequest.data
                .getSerializable("attreference");
        // Example: mimetype "image/jpeg" with a source whose getValue is S gives
        // "image/jpeg;reference=true;source=S".
        StringBuilder sb = new StringBuilder(mimeType).append(";reference=true;source=").append(source.getValue());
        ContentType contentType = new ContentType(sb.toString());
        MessageAttachment attachment = MessageAttachment.newReferenceAttachment(null, contentType, urls, urlt, source);
        scheduleAttachment(appRequest, reqMsg, UUID.randomUUID().toString(), conversationId, now, sound, attachment, senderId, storage);
    }

    /**
     * The preprocessor state comes from the request, so the caller decides whether this attachment
     * goes through preprocessing in scheduleAttachment.
     */
    private void handleDataAttachment(AppRequest appRequest, Message reqMsg, String senderId, StorageHandler storage) {
        String conversationId = appRequest.data.getString("conversationid");
        String atturl = appRequest.data.getString("atturl");
        String mime = appRequest.data.getString("mimetype");
        String sound = appRequest.data.getString("msgsound");
        MessageAttachment.PreprocessorState preprocessorState = (MessageAttachment.PreprocessorState) appRequest.data
                .getSerializable("preprocessor");
        long now = System.currentTimeMillis();
        ContentType contentType = new ContentType(mime);
        // Only the source URL is set here; the first and fourth arguments are null and the numeric
        // argument is -1.
        MessageAttachment attachment = MessageAttachment.newDataAttachment(null, contentType, atturl, null, -1, preprocessorState);
        scheduleAttachment(appRequest, reqMsg, UUID.randomUUID().toString(), conversationId, now, sound, attachment, senderId, storage);
    }

    /**
     * Stickers are addressed by asset name, and no URL is read from the request.
     */
    private void handleStickerAttachment(AppRequest appRequest, Message reqMsg, String senderId, StorageHandler storage) {
        String conversationId = appRequest.data.getString("conversationid");
        String stickerName = appRequest.data.getString("asset");
        String mime = appRequest.data.getString("mimetype");
        String sound = appRequest.data.getString("msgsound");
        long now = System.currentTimeMillis();
        // Stickers are bundled in the app's assets
        String overrideURL = "file:///android_asset/" + stickerName;
        // The STICKER type value is added as a "type" parameter after the caller's mime type.
        ContentType contentType = new ContentType(mime + ";type=" + MessageAttachment.AttachmentType.STICKER.getValue());
        MessageAttachment attachment = MessageAttachment.newStickerAttachment(null, contentType, overrideURL,
                overrideURL, stickerName);
        scheduleAttachment(appRequest, reqMsg, UUID.randomUUID().toString(), conversationId, now, sound, attachment, senderId, storage);
    }

    /**
     * The content type is fixed JSON tagged with the CONTACT type value; only the URL comes from
     * the request.
     */
    private void handleContactAttachment(AppRequest appRequest, Message reqMsg, String senderId, StorageHandler storage) {
        String conversationId = appRequest.data.getString("conversationid");
        String atturl = appRequest.data.getString("atturl");
        String sound = appRequest.data.getString("msgsound");
        long now = System.currentTimeMillis();
        ContentType contentType = new ContentType("x-idtm/json;type="
                + MessageAttachment.AttachmentType.CONTACT.getValue());
        MessageAttachment attachment = MessageAttachment.newContactAttachment(contentType, atturl);
        scheduleAttachment(appRequest, reqMsg, UUID.randomUUID().toString(), conversationId, now, sound,
                attachment, senderId, storage);
    }

    /**
     * Common end point for attachment builders: it stores a PENDING attachment message with a null
     * fifth argument, replies with success, and then starts delivery.
     */
    private void scheduleAttachment(AppRequest appRequest, Message reqMsg, String messageId, String conversationId,
                                    long now, String sound, MessageAttachment attachment, String senderId,
                                    StorageHandler storage) {
        ChatMessage message = ChatMessage.newAttachmentMessage(messageId, 0, conversationId, senderId, null, now,
                now, sound, ChatMessage.ChatMessageStatus.PENDING, attachment, null);
        // The message is stored before preprocessing is triggered, because the task is handed only
        // its id.
        storage.storeMessage(message);
        handleSuccess(appRequest, reqMsg);
        // BUSY attachments wait for the preprocessor, whose callback later sends 119; any other
        // state wakes the attachment handler at once.
        if (attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
            triggerPreprocessing(message);
        } else {
            reqManager.sendToAttachmentHandler(119, 0L, null);
        }
    }

    /**
     * Call control messages are built as control messages with a body and an attachment, and they
     * go to the message handler rather than the attachment handler.
     */
    private void handleCallControlMessage(AppRequest appRequest, Message reqMsg, String senderId, StorageHandler storage) {
        String conversationId = appRequest.data.getString("conversationid");
        String atturl = appRequest.data.getString("atturl");
        String sound = appRequest.data.getString("msgsound");
        String body = appRequest.data.getString("msgbody");
        String otherMime = appRequest.data.getString("mimetype");
        String messageId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("x-idtm/json");
        sb.append(";type=").append(MessageAttachment.AttachmentType.CALL.getValue());
        // Example: mimetype "a=b" gives "x-idtm/json;type=C;a=b", where C is CALL's value; a null
        // or empty mimetype leaves the ";a=b" part off.
        if (!TextUtils.isEmpty(otherMime)) {
            sb.append(";").append(otherMime);
        }
        ContentType contentType = new ContentType(sb.toString());
        MessageAttachment attachment = MessageAttachment.newCallAttachment(contentType, atturl);
        // Stored as PENDING with a null fifth argument, as with sent attachments, but with no
        // preprocessing step.
        ChatMessage message = ChatMessage.newControlMessage(messageId, 0, conversationId, senderId, null, now,
                now, sound, ChatMessage.ChatMessageStatus.PENDING, body, attachment);
        storage.storeMessage(message);
        handleSuccess(appRequest, reqMsg);
        // Code 119 goes to the message handler only after the message is stored and the success
        // reply has been sent.
        reqManager.sendToMessageHandler(119, 0L, null);
    }
}
