/*
 * Sends and edits locally queued chat messages of the TEXT and CONTROL types, working from
 * messages the service queues on its Looper. Requests are dropped unless the user is logged in.
 * Each pending message goes to the server through messageConn, and its stored record is then set
 * to SENT, replaced by the server's copy, or marked FAILED. The helpers return true once a message
 * reaches a final state, sent or failed, and false when it should stay pending for a later
 * attempt, which drives rescheduling.
 */
package com.obnezo.sdk.service;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.io.IOException;
import java.util.List;

final class MessageHandler extends BaseMessageHandler {

	MessageHandler(MessagingService service, RequestManager reqManager, Looper looper, String serverUrl) {
		super(service, reqManager, looper, "idtm_MessageHandler", serverUrl);
		// The types set filters which stored messages this handler picks up, as in the getMessages
		// call when editing.
		types.add(ChatMessage.MessageType.TEXT);
		types.add(ChatMessage.MessageType.CONTROL);
	}

	@Override
	final void handleRequestMessage(Message msg) {
		// When logged out, every message is dropped without a response or a reschedule, including
		// one that carries an app request.
		if (service.isLoggedIn()) {
			// The request is read for every message type and is null when the bundle holds none.
			final AppRequest request = msg.getData().getParcelable(MessagingServiceConstants.INT_APPREQUEST);
			switch (msg.what) {
				case MessagingServiceConstants.MESSAGE_EDIT_MESSAGES:
					handleEditPendingMessages(request, msg);
					break;
				case MessagingServiceConstants.MESSAGE_SEND_MESSAGES:
					handleSendPendingMessages();
					break;
				case MessagingServiceConstants.MESSAGE_DELETE_MESSAGES:
					handleDeletePendingMessages(request, msg);
					break;
				case MessagingServiceConstants.MESSAGE_RETRIEVE_MESSAGES:
					handleRetrievePendingMessages(request, msg);
					break;
				default:
					Log.w(tag, "Unknown message received: " + msg.what);
					break;
			}
		}
	}

	private void handleEditPendingMessages(AppRequest request, Message msg) {
		StorageHandler storage = StorageFactory.getInstance(service);
		List<ChatMessage> messages = storage.getMessages(ChatMessage.ChatMessageStatus.MARKED_TO_EDITED, null, null, types);
		OAuthData oAuthData = service.getOAuthData();
		// Starts at the message count and drops by one per finished edit. Whatever is left
		// decides the reschedule.
		int retries = messages.size();
		for (ChatMessage chatMessage : messages) {
			if (service.isStopped() || !service.isLoggedIn()) {
				// fail "fast" some messages
				retries = 0;
				break;
			} else {
				// editChatMessage returns false only for a missing network or a connection or
				// authentication error. Those leave retries above zero, so the next pass runs 5
				// seconds later with the same bundle and re-reads whatever is still marked for
				// edit. For example, 3 edits with one connection error leave retries at 1.
				if (editChatMessage(request, msg, oAuthData, storage, chatMessage)) {
					retries--;
				}
			}
		}
		if (retries > 0) {
			reqManager.sendToMessageHandler(MessagingServiceConstants.MESSAGE_EDIT_MESSAGES, MessagingServiceConstants.MESSAGE_PENDING_DELAY, msg.getData());
		}
	}

	@Override
	final boolean sendChatMessage(StorageHandler storage, OAuthData oAuthData, ChatMessage chatMessage) {
		boolean sentOk = false;
		// Messages older than RETRY_TIME_LIMIT, 2 minutes after createdOn, are marked FAILED
		// without another send attempt.
		if (System.currentTimeMillis() - chatMessage.createdOn > MessagingServiceConstants.RETRY_TIME_LIMIT) {
			sentOk = handleSendMessageFailed(storage, chatMessage);
		} else {
			try {
				switch (chatMessage.type) {
					case TEXT:
						sentOk = sendTextMessage(oAuthData, chatMessage);
						break;
					case CONTROL:
						sentOk = sendControlMessage(oAuthData, chatMessage);
						break;
					default:
						sentOk = handleSendMessageFailed(storage, chatMessage);
						break;
				}
			} catch (SecurityException e) {
				Log.w(tag, e);
				sentOk = handleSendMessageFailed(storage, chatMessage);
			} catch (IOException e) {
				Log.w(tag, e);
				sentOk = handleSendMessageFailed(storage, chatMessage);
			}
		}
		return sentOk;
	}

	private boolean editChatMessage(AppRequest request, Message msg, OAuthData oAuthData, StorageHandler storage, ChatMessage chatMessage) {
		boolean sentOk = false;
		if (!isNetworkAvailable()) {
			handleFailedConnError(request, msg, "isNetworkAvailable failed");
		} else {
			ServerResponse response = messageConn.editMessage(oAuthData, chatMessage.conversationId, chatMessage.id, chatMessage.body);
			if (response.isSuccess()) {
				chatMessage.status = ChatMessage.ChatMessageStatus.SENT;
				storage.updateMessage(chatMessage);
				handleSuccess(request, msg);
				sentOk = true;
			} else {
				// Connection and authentication errors leave the message marked for edit, so a
				// later pass retries it. Other errors mark it FAILED. The app request is told of
				// the failure in every case.
				if (!response.error.isConnectionError() && !response.error.isAuthenticationError())
					sentOk = handleSendMessageFailed(storage, chatMessage);
				handleFailed(request, response.error, msg);
			}
		}
		return sentOk;
	}

	private boolean sendTextMessage(OAuthData oAuthData, ChatMessage chatMessage) throws IOException, SecurityException {
		boolean sentOk = false;
		// With no network, or on a connection or authentication error, the text message stays
		// pending and false is returned. Only other server errors mark it FAILED.
		if (isNetworkAvailable()) {
			StorageHandler storage = StorageFactory.getInstance(service);
			ServerResponse response = messageConn.sendTextMessage(oAuthData, chatMessage.conversationId, chatMessage.body, chatMessage.sound, chatMessage.id);
			if (response.isSuccess()) {
				sentOk = handleSendMessageOk(storage, chatMessage, (ChatMessage) response.getObject("message"));
			} else if (response.error.isAuthenticationError()) {
				service.notifyAuthError();
			} else if (!response.error.isConnectionError()) {
				sentOk = handleSendMessageFailed(storage, chatMessage);
			}
		}
		return sentOk;
	}

	private boolean sendControlMessage(OAuthData oAuthData, ChatMessage chatMessage) throws IOException, SecurityException, OutOfMemoryError {
		boolean sentOk;
		StorageHandler storage = StorageFactory.getInstance(service);
		// Unlike a text message, a control message is marked FAILED at once when there is no
		// network or on any server error, authentication errors included.
		if (!isNetworkAvailable()) {
			sentOk = handleSendMessageFailed(storage, chatMessage);
		} else {
			MessageAttachment attachment = chatMessage.attachment;
			// Only CALL attachments are sent; every other attachment type is marked FAILED.
			switch (attachment.type) {
				case CALL:
					ServerResponse response = messageConn.sendControlMessage(oAuthData, chatMessage.conversationId, attachment.getContentType(), chatMessage.body, attachment.url, chatMessage.sound, chatMessage.id);
					if (response.isSuccess()) {
						sentOk = handleSendMessageOk(storage, chatMessage, (ChatMessage) response.getObject("message"));
					} else {
						if (response.error.isAuthenticationError()) {
							service.notifyAuthError();
						}
						sentOk = handleSendMessageFailed(storage, chatMessage);
					}
					break;
				default:
					sentOk = handleSendMessageFailed(storage, chatMessage);
					break;
			}
		}
		return sentOk;
	}

	private boolean handleSendMessageFailed(StorageHandler store, ChatMessage chatMessage) {
		// Always returns true: a FAILED message counts as handled and is not retried.
		store.updateChatMessageStatus(chatMessage.conversationId, chatMessage.id, ChatMessage.ChatMessageStatus.FAILED);
		return true;
	}

	private boolean handleSendMessageOk(StorageHandler store, ChatMessage chatMessage, ChatMessage sentMessage) {
		// The local record, found by its local id, is replaced by the server's copy marked SENT.
		// If the response holds no message, the record is left untouched but the send still counts
		// as done.
		if (sentMessage != null) {
			sentMessage.status = ChatMessage.ChatMessageStatus.SENT;
			store.replaceMessage(chatMessage.id, chatMessage.isAttachmentMessage(), sentMessage);
		}
		return true;
	}

}
