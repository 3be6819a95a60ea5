package com.obnezo.sdk.app;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.storage.SqlStorageHandler;
import com.obnezo.sdk.storage.StorageListener;
import com.obnezo.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The IDTMessage Conversation Manager.
 *
 * This class provides functionality to handle conversations and messages. Most operations are posted as a request
 * which returns an operation id immediately, and the operation is then handled in the background.
 * This means that the change or result will not be available in storage until the operation completes, and so this should
 * be taken into account when performing multiple operations.
 *
 * The results of an operation will be delivered through a {@link com.obnezo.sdk.app.ConversationListener}. To use
 * it an instance of the class must be registered by calling #addListener.
 */
@SuppressWarnings("unused")
public final class ConversationManager {

	private static final String TAG = "idtm_" + ConversationManager.class.getSimpleName();

	/**
	 * Key under which the conversation id of a request is stored.
	 */
	public static final String RESULT_CONVERSATION_ID = "conversationid";

	private Set<ConversationListener> listeners;
	private Handler handler;
	private AppManager appManager;
	private StorageListener storageListener;

	/* package */ ConversationManager(AppManager appManager) {
		this.appManager = appManager;
		// The set is backed by a concurrent map, so iteration during dispatch is weakly consistent
		// and a second add of the same instance is ignored.
		listeners = Collections.newSetFromMap(new ConcurrentHashMap<ConversationListener, Boolean>());
		handler = new Handler(Looper.getMainLooper());
		// Registered last, after the listener set exists, because storage notifications are
		// dispatched over that set.
		initStorageListener();
	}

	/**
	 * Adds a ConversationListener which will be notified of results of posted requests and updates of conversations.
	 *
	 * It's strongly advised to call {@link #removeListener} at a later time to avoid memory leaks.
	 *
	 * Calls to #addListener with an already registered instance will be ignored.
	 *
	 * @param listener The listener to be notified of changes.
	 */
	public final synchronized void addListener(@NonNull ConversationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a ConversationListener.
	 *
	 * Once removed, the given ConversationListener will no longer be notified of changes.
	 *
	 * @param listener The listener to remove.
	 */
	public final synchronized void removeListener(@NonNull ConversationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Returns a list of conversations from storage.
	 *
	 * @param multiUser Conversation filter flag passed on to storage.
	 * @return A list of retrieved conversations.
	 */
	public final List<Conversation> getConversations(boolean multiUser) {
		// Reads storage synchronously on the calling thread, unlike the request-based methods. The
		// second storage flag is always false here.
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).getConversations(multiUser, false);
	}

	/**
	 * Returns a list of conversations that have been marked as favorites.
	 *
	 * @return A list of favorite conversations, or null if the context is not available.
	 * @see #setFavoriteConversation(String, boolean)
	 */
	public final List<Conversation> getFavoriteConversations() {
		// Returns null instead of throwing when no context exists, unlike the other storage
		// readers in this class.
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			return null;
		}
		return SqlStorageHandler.getInstance(context).getFavoriteConversations(false, false);
	}

	/**
	 * Returns the total unread messages count for all conversations.
	 *
	 * @return The unread messages count.
	 */
	public final int getTotalUnreadMessageCount() {
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).getTotalUnreadMessageCount();
	}

	/**
	 * Adds a conversation to favorites or removes it from them.
	 *
	 * To retrieve favorite conversations see {@link #getFavoriteConversations}
	 *
	 * @param id The conversation id.
	 * @param favorite True to add to favorites, false to remove.
	 * @return The operation id to be used to match the result.
	 */
	public final int setFavoriteConversation(@NonNull String id, boolean favorite) {
		if (TextUtils.isEmpty(id)) {
			throw new IllegalArgumentException("conversation id cannot be null or empty.");
		}
		// The favorite flag selects between two request codes. Both codes carry only the
		// conversation id.
		AppRequest request = favorite ? new AppRequest(775) : new AppRequest(776);
		request.data.putString(RESULT_CONVERSATION_ID, id);
		return sendRequest(request, true);
	}

	/**
	 * Creates a placeholder message with the given message body in the conversation of the given id.
	 *
	 * @param msgbody The chat message body.
	 * @param conversationId The conversation identifier.
	 * @return The operation id to be used to match the result.
	 * @see #resendMessage(String)
	 * @see #retrieveMessage(String)
	 */
	public final int createPlaceholderMessage(@NonNull String conversationId, String msgbody) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversation id cannot be null or empty.");
		}

		// The body is not checked and may be null or empty.
		AppRequest request = new AppRequest(1028);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("msgbody", msgbody);
		return sendRequest(request, true);
	}

	/**
	 * Creates a placeholder message with the given attachment in the conversation of the given id.
	 *
	 * @param mimetype The MIME Type of the attached file.
	 * @param thumbnailurl The URL location of the attached file thumbnail.
	 * @param url The URL location of the attached file.
	 * @param conversationId The conversation identifier.
	 * @return The operation id to be used to match the result.
	 * @see #resendMessage(String)
	 * @see #retrieveMessage(String)
	 */
	public final int createPlaceholderAttachment(@NonNull String conversationId, @NonNull String mimetype, @NonNull String thumbnailurl, @NonNull String url) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversation id cannot be null or empty.");
		}
		if(TextUtils.isEmpty(mimetype)) {
			throw new IllegalArgumentException("Mimetype cannot be null or empty.");
		}
		if(TextUtils.isEmpty(thumbnailurl)) {
			throw new IllegalArgumentException("Thumbnail url cannot be null or empty.");
		}
		if(TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("Url cannot be null or empty.");
		}

		AppRequest request = new AppRequest(1029);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("atturl", url);
		request.data.putString("attthumbnailurl", thumbnailurl);
		request.data.putString("mimetype", mimetype);
		return sendRequest(request, true);
	}

	/**
	 * Creates a new conversation with the given contacts.
	 *
	 * @param contacts A list of one or more contacts.
	 * @param topic The topic, required for a group conversation.
	 * @return The operation id to be used to match the result.
     */
	public final int createConversation(@NonNull ArrayList<Contact> contacts, String topic) {
		// Null and empty lists are both rejected. One contact needs no topic, while two or more
		// need a non-empty topic.
		int size = contacts != null ? contacts.size() : 0;
		if (size == 0) {
			throw new IllegalArgumentException("At least one contact must be provided");
		}
		if (size >= 2 && TextUtils.isEmpty(topic)) {
			throw new IllegalArgumentException("Topic cannot be empty with a group conversation");
		}

		AppRequest request = new AppRequest(770);
		// For a single contact the topic may be null and is put as given.
		request.data.putString("convtopic", topic);
		// Contacts travel as a parcelable list under the same key that addContactsToConversation
		// uses.
		request.data.putParcelableArrayList("contactlist", contacts);
		return sendRequest(request, true);
	}

	/**
	 * Adds a list of contacts to the conversation identified by the given conversation id.
	 *
	 * @param id The conversation id.
	 * @param contacts The list of contacts to add.
     * @return The operation id to be used to match the result.
     */
	public final int addContactsToConversation(@NonNull String id, @NonNull ArrayList<Contact> contacts) {
		if (TextUtils.isEmpty(id)) {
			throw new IllegalArgumentException("conversationId cannot be null or empty");
		}
		if (contacts == null || contacts.size() == 0) {
			throw new IllegalArgumentException("At least one contact must be provided");
		}
		AppRequest request = new AppRequest(773);
		request.data.putParcelableArrayList("contactlist", contacts);
		request.data.putString(RESULT_CONVERSATION_ID, id);
		return sendRequest(request, true);
	}

	/**
	 * Deletes a conversation
	 *
	 * @param conversationId The conversation id identifying the conversation to be deleted.
	 * @return The operation id to be used to match the result.
	 */
	public final int deleteConversation(@NonNull String conversationId) {
		if (TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId may not be null or empty");
		}
		AppRequest request = new AppRequest(771);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		return sendRequest(request, true);
	}

	/**
	 * Checks if a conversation with the given id exists in storage.
	 *
	 * @param conversationId The conversation id to check against.
	 * @return True if the conversation exists, false otherwise.
     */
	public final boolean containsConversation(@NonNull String conversationId) {
		if (TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId may not be null or empty");
		}

		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).containsConversation(conversationId);
	}

	/**
	 * Clears messages of the given conversation in storage.
	 *
	 * @param conversationId The conversation identifier.
	 * @param keepNrMessages The number of messages to keep.
	 * @return The result of the storage operation.
	 * @see #deleteMessage(String)
	 */
	public final int clearMessages(@NonNull String conversationId, int keepNrMessages) {
		if (TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId may not be null or empty");
		}
		// Zero is accepted and passed to storage; only negative counts are rejected.
		if (keepNrMessages < 0) {
			throw new IllegalArgumentException("keepNrMessages may not be smaller than 0");
		}
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		// Runs directly against storage and returns its result, not an operation id, so no
		// listener callback follows.
		return SqlStorageHandler.getInstance(context).clearMessages(conversationId, keepNrMessages);
	}

	/**
	 * Sends a typing message stating whether the user is typing or not.
	 *
	 * @param conversationId The conversation identifier.
	 * @param typing Typing status.
	 */
	@SuppressWarnings("ConstantConditions")
	public final void setTyping(@NonNull String conversationId, boolean typing) {
		// Checked even though the parameter is @NonNull, since callers can still pass null. The
		// suppression above silences the resulting constant-condition warning.
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId may not be null or empty");
		}
		AppRequest request = new AppRequest(777);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putBoolean("convistyping", typing);
		// no receiver for this one
		sendRequest(request, false);
	}

	/**
	 * Deletes all TypingData in the specified conversation
	 *
	 * @param conversationId The conversation id
     */
	public final void clearTypingData(@NonNull String conversationId) {
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		SqlStorageHandler.getInstance(context).clearTypingData(conversationId);
	}

	/**
	 * Gets the typing status data of a conversation.
	 *
	 * @param conversationId The conversation identifier.
	 * @return A list with TypingData with the typing status of participants of the conversation.
	 */
	public final List<TypingData> getTypingData(@NonNull String conversationId) {
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).getTypingData(conversationId);
	}

	/**
	 * Gets the typing status data of all conversations.
	 *
	 * @return A map from conversation id to the list with TypingData of that conversation.
	 */
	public final HashMap<String, List<TypingData>> getAllTypingData() {
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).getAllTypingData();
	}

	/**
	 * Leaves the given conversation.
	 *
	 * @param conversationId The conversation identifier.
	 * @return The operation id to be used to match the result.
	 */
	public final int leaveConversation(@NonNull String conversationId) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId may not be null or empty");
		}
		AppRequest request = new AppRequest(772);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		return sendRequest(request, true);
	}

	/**
	 * Returns a list of identifiers of existing conversations.
	 *
	 * This method is useful in case only conversation ids are needed rather than whole conversation objects.
	 *
	 * @param complexity The conversation complexity filter passed on to storage.
	 * @param memberIds Participant ids filter passed on to storage.
	 * @return A list of conversation ids.
	 * @see #getConversations(boolean)
	 */
	public final List<String> getConversationIds(int complexity, List<String> memberIds){
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).getConversationIds(complexity, memberIds);
	}

	/**
	 * Returns information about a conversation
	 *
	 * @param conversationId The conversation id
	 * @param includeMessages If set to true, the method will also include the messages
	 * @param includeParticipants If set to true, the method will also include the conversation participants
     * @return A Conversation with the specified id or null if no such conversation exists
     */
	public final Conversation getConversation(@NonNull String conversationId, boolean includeMessages, boolean includeParticipants) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversationId may not be null or empty");
		}
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).getConversation(conversationId, includeMessages, includeParticipants);
	}

	/**
	 * Updates the topic (title) of a conversation identified by the given conversation id.
	 *
	 * @param conversationId The conversation identifier.
	 * @param topic The new topic for the conversation.
	 * @return The operation id to be used to match the result.
	 */
	public final int updateConversationTopic(@NonNull String conversationId, @NonNull String topic) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty.");
		}
		// A topic update always needs a non-empty topic, unlike creating a conversation with a
		// single contact.
		if(TextUtils.isEmpty(topic)) {
			throw new IllegalArgumentException("Cannot set topic to null or empty.");
		}

		AppRequest request = new AppRequest(768);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("convtopic", topic);
		return sendRequest(request, true);
	}

	/**
	 * Updates the avatar (picture) of a conversation.
	 *
	 * @param conversationId The conversation identifier.
	 * @param uri The Uri of the image to use as an avatar.
	 * @param mimetype The image file mimetype.
	 * @return The operation id to be used to match the result.
	 */
	public final int updateConversationAvatar(@NonNull String conversationId, @NonNull Uri uri, @NonNull String mimetype) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty");
		}
		if(uri == null) {
			throw new IllegalArgumentException("Conversation avatar uri cannot be null");
		}
		if(TextUtils.isEmpty(mimetype)) {
			throw new IllegalArgumentException("Mimetype cannot be null or empty.");
		}

		AppRequest request = new AppRequest(769);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		// The Uri is stored as its string form. The mimetype goes under the same key that
		// attachment requests use.
		request.data.putString("convavatar", uri.toString());
		request.data.putString("mimetype", mimetype);
		return sendRequest(request, true);
	}

	/**
	 * Updates the conversation mute status.
	 *
	 * @param conversationId The conversation id.
	 * @param mute True to mute the conversation, false to un-mute.
	 * @return The operation id to be used to match the result.
	 */
	public final int updateConversationNotification(String conversationId, boolean mute){
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty");
		}

		AppRequest request = new AppRequest(774);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putBoolean("convnmute", mute);
		return sendRequest(request, true);
	}

	/**
	 * Loads earlier messages from the given conversation.
	 *
	 * @param conversationId The conversation identifier.
	 * @param numberOfMessages The number of messages to get.
	 * @return The operation id to be used to match the result.
	 */
	public final int loadEarlierMessages(@NonNull String conversationId, int numberOfMessages) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty.");
		}

		AppRequest request = new AppRequest(778);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		// The count is passed on as given, with no range check here.
		request.data.putInt("earliermsgsize", numberOfMessages);
		return sendRequest(request, true);
	}

	/**
	 * Creates and sends a new chat message.
	 *
	 * @param conversationId The conversation identifier.
	 * @param msgbody The message body.
	 * @param msgsound The optional message sound name.
	 * @return The operation id to be used to match the result.
	 */
	public final int sendMessage(@NonNull String conversationId, @NonNull String msgbody, String msgsound) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty.");
		}

		// Only the conversation id is validated. The body and sound are put as given, including
		// null.
		AppRequest request = new AppRequest(1024);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("msgbody", msgbody);
		request.data.putString("msgsound", msgsound);
		return sendRequest(request, true);
	}

	/**
	 * Update Message body of a sent message
	 *
	 * @param messageId The chat message id
	 * @param msgbody The message body
     * @return The operation id to be used to match the result.
     */
	public final int updateMessageBody(@NonNull String messageId, String msgbody) {
		if(TextUtils.isEmpty(messageId)) {
			throw new IllegalArgumentException("Message id cannot be null or empty.");
		}

		AppRequest request = new AppRequest(1030);
		// The message is identified by its id alone, and the new body may be null.
		request.data.putString("msgid", messageId);
		request.data.putString("msgbody", msgbody);
		return sendRequest(request, true);
	}

	/**
	 * Deletes a message from its conversation.
	 *
	 * @param messageId The message id.
	 * @return The operation id to be used to match the result.
	 */
	public final int deleteMessage(@NonNull String messageId) {
		if(TextUtils.isEmpty(messageId)) {
			throw new IllegalArgumentException("Message id cannot be null or empty.");
		}

		AppRequest request = new AppRequest(1031);
		request.data.putString("msgid", messageId);
		return sendRequest(request, true);
	}

	/**
	 * Retrieves a previously stored message.
	 *
	 * @param messageId The message id.
	 * @return The operation id to be used to match the result.
	 */
	public final int retrieveMessage(@NonNull String messageId) {
		if(TextUtils.isEmpty(messageId)) {
			throw new IllegalArgumentException("Message id cannot be null or empty.");
		}

		AppRequest request = new AppRequest(1033);
		request.data.putString("msgid", messageId);
		return sendRequest(request, true);
	}

	/**
	 * Sends a reference attachment.
	 *
	 * @param conversationId The conversation identifier.
	 * @param mimetype The MIME Type of the attached file.
	 * @param url The Url of the attached file.
	 * @param thumbnailurl The Url of the attached file thumbnail.
	 * @param source The source of the reference.
	 * @param msgsound The optional message sound name.
	 * @return The operation id to be used to match the result.
     */
	public final int sendReferenceAttachment(@NonNull String conversationId, @NonNull String mimetype, @NonNull String url, @NonNull String thumbnailurl, @NonNull MessageAttachment.ReferenceSource source, String msgsound) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty.");
		}
		// Every field of a reference attachment is required. Only the sound is optional.
		if(TextUtils.isEmpty(mimetype)) {
			throw new IllegalArgumentException("Mimetype cannot be null or empty.");
		}
		if(TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("Url cannot be null or empty.");
		}
		if(TextUtils.isEmpty(thumbnailurl)) {
			throw new IllegalArgumentException("Thumbnail Url cannot be null or empty.");
		}
		if(source == null) {
			throw new IllegalArgumentException("MessageAttachment reference source cannot be null.");
		}

		// Reference, place, data, sticker, raw and contact attachments share this request code,
		// and the atttype entry tells them apart. Call attachments use a separate code.
		AppRequest request = new AppRequest(1025);
		request.data.putSerializable("atttype", MessageAttachment.AttachmentType.REFERENCE);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("mimetype", mimetype);
		request.data.putString("atturl", url);
		request.data.putString("attthumbnailurl", thumbnailurl);
		request.data.putString("msgsound", msgsound);
		request.data.putSerializable("attreference", source);
		return sendRequest(request, true);
	}

	/**
	 * Sends a place attachment.
	 *
	 * @param conversationId The conversation identifier.
	 * @param placeId The place id.
	 * @param msgsound The optional message sound name.
	 * @return The operation id to be used to match the result.
     */
	public final int sendPlaceAttachment(@NonNull String conversationId, @NonNull String placeId, String msgsound) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty.");
		}
		if(TextUtils.isEmpty(placeId)) {
			throw new IllegalArgumentException("PlaceId cannot be null.");
		}

		AppRequest request = new AppRequest(1025);
		request.data.putSerializable("atttype", MessageAttachment.AttachmentType.PLACE);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("placeid", placeId);
		request.data.putString("msgsound", msgsound);
		return sendRequest(request, true);
	}

	/**
	 * Sends each of the given attachments as a separate data attachment.
	 *
	 * @param conversationId The conversation identifier.
	 * @param msgsound The optional message sound name.
	 * @param attachments A list of attachments encapsulated within a {@link com.obnezo.sdk.data.MessageAttachment}.
	 * @return The operation ids to be used to match the results, one per attachment.
     */
	public final List<Integer> sendDataAttachments(@NonNull String conversationId, List<MessageAttachment> attachments, String msgsound) {
		// Posts one request per attachment and returns the ids in the same order as the list. An
		// empty list posts nothing and returns an empty list. If one attachment fails validation,
		// the exception escapes after the earlier ones were already posted.
		List<Integer> requestIds = new ArrayList<>();
		for (int idx = 0; idx < attachments.size(); idx++) {
			MessageAttachment attachment = attachments.get(idx);
			// The attachment's uri and its preprocessor state are carried over unchanged.
			int attachmentRequest = sendDataAttachment(conversationId, attachment.getMimeType(), attachment.uri, msgsound, attachment.preprocessorState);
			requestIds.add(attachmentRequest);
		}
		return requestIds;
	}

	/**
	 * Sends a data attachment.
	 *
	 * This is equivalent to calling {@link #sendDataAttachment(String, String, Uri, String, boolean)} with false as last parameter.
	 *
	 * @param conversationId The conversation identifier.
	 * @param mimetype The MIME Type of the attached file.
	 * @param uri The Uri of the attached file.
	 * @param msgsound The optional message sound name.
	 * @return The operation id to be used to match the result.
	 * @see #sendDataAttachments(String, List, String)
     */
	public final int sendDataAttachment(@NonNull String conversationId, @NonNull String mimetype, @NonNull Uri uri, String msgsound) {
		return sendDataAttachment(conversationId, mimetype, uri, msgsound, false);
	}

	/**
	 * Sends a data attachment.
	 *
	 * @param conversationId The conversation identifier.
	 * @param mimetype The MIME Type of the attached file.
	 * @param uri The Uri of the attached file.
	 * @param msgsound The optional message sound name.
	 * @param isScheduled Set to true if attachment is being scheduled, resulting in preprocessor state BUSY
	 * @return The operation id to be used to match the result.
	 * @see #sendDataAttachments(String, List, String)
	 */
	public final int sendDataAttachment(@NonNull String conversationId, @NonNull String mimetype, @NonNull Uri uri, String msgsound, boolean isScheduled) {
		// Scheduled attachments start in BUSY, all others in NONE.
		MessageAttachment.PreprocessorState isSchedule = isScheduled ? MessageAttachment.PreprocessorState.BUSY : MessageAttachment.PreprocessorState.NONE;
		return sendDataAttachment(conversationId, mimetype, uri, msgsound, isSchedule);
	}

	/**
	 * Every data-attachment overload ends here, so all of them get the same checks.
	 */
	private int sendDataAttachment(@NonNull String conversationId, @NonNull String mimetype, @NonNull Uri uri, String msgsound, MessageAttachment.PreprocessorState preprocessorState) {
		if(uri == null) {
			throw new IllegalArgumentException("Uri cannot be null.");
		}
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty.");
		}
		if(TextUtils.isEmpty(mimetype)) {
			throw new IllegalArgumentException("Mimetype cannot be null or empty.");
		}

		AppRequest request = new AppRequest(1025);
		request.data.putSerializable("atttype", MessageAttachment.AttachmentType.DATA);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("mimetype", mimetype);
		// The Uri goes into the request as a string under the same key that url-based attachments
		// use.
		request.data.putString("atturl", uri.toString());
		request.data.putString("msgsound", msgsound);
		request.data.putSerializable("preprocessor", preprocessorState);
		return sendRequest(request, true);
	}

	/**
	 * Sends a sticker attachment.
	 *
	 * @param conversationId The conversation identifier.
	 * @param mimetype The MIME Type of the attached file.
	 * @param filename The sticker image asset file name.
	 * @param msgsound The optional message sound name.
	 * @return The operation id to be used to match the result.
	 * @see #sendDataAttachments(String, List, String)
     */
	public final int sendStickerAttachment(@NonNull String conversationId, @NonNull String mimetype, @NonNull String filename, String msgsound) {
		if(TextUtils.isEmpty(filename)) {
			throw new IllegalArgumentException("Asset filename cannot be null.");
		}
		if(TextUtils.isEmpty(mimetype)) {
			throw new IllegalArgumentException("Mimetype cannot be null or empty.");
		}

		AppRequest request = new AppRequest(1025);
		request.data.putSerializable("atttype", MessageAttachment.AttachmentType.STICKER);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("mimetype", mimetype);
		// A sticker is named by its asset filename, not by a url.
		request.data.putString("asset", filename);
		request.data.putString("msgsound", msgsound);
		return sendRequest(request, true);
	}

	/**
	 * Sends a raw attachment pointing to the given url.
	 *
	 * @param conversationId The conversation identifier.
	 * @param mimetype The MIME Type of the attached file.
	 * @param url The Url of the attached file.
	 * @param thumbnailurl The Url of the attached file thumbnail.
	 * @param msgsound The optional message sound name.
	 * @return The operation id to be used to match the result.
	 * @see #sendDataAttachments(String, List, String)
     */
	public final int sendRawAttachment(@NonNull String conversationId, @NonNull String mimetype, @NonNull String url, String thumbnailurl, String msgsound) {
		// Only a null url is rejected, so an empty one passes. The thumbnail url and sound are
		// optional.
		if(url == null) {
			throw new IllegalArgumentException("Url cannot be null");
		}
		if(TextUtils.isEmpty(mimetype)) {
			throw new IllegalArgumentException("Mimetype cannot be null or empty.");
		}

		AppRequest request = new AppRequest(1025);
		request.data.putSerializable("atttype", MessageAttachment.AttachmentType.RAW);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("mimetype", mimetype);
		request.data.putString("atturl", url);
		request.data.putString("attthumbnailurl", thumbnailurl);
		request.data.putString("msgsound", msgsound);
		return sendRequest(request, true);
	}

	/**
	 * Resends a placeholder message.
	 *
	 * @param messageId The message identifier.
	 * @return The operation id to be used to match the result.
	 */
	public final int resendMessage(@NonNull String messageId) {
		if(TextUtils.isEmpty(messageId)) {
			throw new IllegalArgumentException("MessageId  cannot be null or empty.");
		}

		AppRequest request = new AppRequest(1026);
		request.data.putString("msgid", messageId);
		return sendRequest(request, true);
	}

	/**
	 * Sends a contact attachment.
	 *
	 * @param conversationId The conversation identifier.
	 * @param data The contact data.
	 * @return The operation id to be used to match the result.
	 */
	public final int shareContact(@NonNull String conversationId, @NonNull JSONObject data) {
		if (TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversation id cannot be null or empty");
		}
		if (data == null) {
			throw new IllegalArgumentException("contact cannot be null");
		}

		AppRequest request = new AppRequest(1025);
		request.data.putSerializable("atttype", MessageAttachment.AttachmentType.CONTACT);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		// The contact JSON is serialised to a string and carried under the attachment url key.
		request.data.putString("atturl", data.toString());
		return sendRequest(request, true);
	}

	/**
	 * Sends a call attachment.
	 *
	 * @param conversationId The conversation identifier.
	 * @param msgbody The message body.
	 * @param data The call attachment data.
	 * @param msgsound The optional message sound name.
	 * @param mimetype The optional MimeType.
	 * @return The operation id to be used to match the result.
	 */
	public final int sendCallAttachment(@NonNull String conversationId, String msgbody, @NonNull JSONObject data, String msgsound, String mimetype) {
		if (TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("conversation id cannot be null or empty");
		}
		if (data == null) {
			throw new IllegalArgumentException("Call data cannot be null");
		}

		// Call attachments use their own request code, but they still set atturl and atttype like
		// the other kinds.
		AppRequest request = new AppRequest(1027);
		request.data.putSerializable("atttype", MessageAttachment.AttachmentType.CALL);
		request.data.putString(RESULT_CONVERSATION_ID, conversationId);
		request.data.putString("msgbody", msgbody);
		request.data.putString("atturl", data.toString());
		request.data.putString("msgsound", msgsound);
		request.data.putString("mimetype", mimetype);
		return sendRequest(request, true);
	}

	/**
	 * Returns a list of all messages from the given conversation.
	 *
	 * @param conversationId The conversation identifier.
	 * @param filter A list of message types by which the results will be filtered.
	 * @return A list of retrieved messages.
	 */
	public final List<ChatMessage> getMessages(@NonNull String conversationId, List<ChatMessage.MessageType> filter) {
		// A null message id and -1 for both date and size mean no restriction, as documented on
		// getMessagesBefore.
		return getMessagesBefore(conversationId, null, -1, -1, filter);
	}

	/**
	 * Returns messages in a conversation older than the given message or date.
	 *
	 * @param conversationId The conversation identifier.
	 * @param messageBeforeId The message identifier by which results will be limited, or null.
	 * @param earlierThanDate Limit values to dates earlier than this, or -1.
	 * @param maxSize Limit number of retrieved values, or -1.
	 * @param filter A list of message types by which the results will be filtered.
     * @return A list of retrieved messages.
     */
	public final List<ChatMessage> getMessagesBefore(@NonNull String conversationId, String messageBeforeId, long earlierThanDate, int maxSize, List<ChatMessage.MessageType> filter) {
		if (conversationId == null || conversationId.length() == 0) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty.");
		}
		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).getMessagesBefore(conversationId, messageBeforeId, earlierThanDate, maxSize, filter);
	}

	/**
	 * Returns newer messages in a conversation since the specified date.
	 *
	 * @param conversationId The conversation identifier.
	 * @param sinceDate Limit values to dates after this, must be >= 0.
	 * @param maxSize Limit number of retrieved values, must be >= 0.
	 * @param filter A list of message types by which the results will be filtered.
	 * @return A list of retrieved messages.
	 */
	public final List<ChatMessage> getMessagesSince(@NonNull String conversationId, long sinceDate, int maxSize, List<ChatMessage.MessageType> filter) {
		if(TextUtils.isEmpty(conversationId)) {
			throw new IllegalArgumentException("Conversation id cannot be null or empty.");
		}
		// Zero is valid for both the date and the size; only negative values are rejected.
		if(sinceDate < 0) {
			throw new IllegalArgumentException("Createdon must be >= 0");
		}
		if(maxSize < 0) {
			throw new IllegalArgumentException("Pagesize must be >= 0");
		}

		Context context = AppManager.getInstance().getContext();
		if (context == null) {
			throw new IllegalStateException("Context is null, initialize AppManager first");
		}
		return SqlStorageHandler.getInstance(context).getMessagesSince(conversationId, sinceDate, maxSize, filter);
	}

	/**
	 * Check if a given requestId/operation is pending.
	 *
	 * A requestId is returned by most methods in this class.
	 *
	 * @param requestId The requestId/operation id.
	 * @return True if the operation is still pending, false otherwise.
	 */
	public final boolean isPending(int requestId) {
		// notifyListeners removes a request when its result arrives, after which the id no longer
		// counts as pending here.
		return appManager.isPending(requestId);
	}

	/* package */ final synchronized void stop() {
		// After this call no listener is notified and storage changes no longer reach this
		// manager. Listeners must be added again to receive anything.
		listeners.clear();
		SqlStorageHandler.getInstance(appManager.getContext()).removeListener(storageListener);
	}

	/**
	 * With receiver false, the request carries no result receiver, so its outcome never reaches
	 * notifyListeners or any listener. The operation id is still returned to the caller.
	 */
	private int sendRequest(AppRequest request, boolean receiver) {
		if (receiver) {
			// Each request gets its own receiver. The receiver forwards the result, keyed by the
			// id the request was issued under, to notifyListeners.
			request.receiver = new AppResultReceiver() {
				@Override
				protected void onReceiveResult(int requestId, Bundle arguments) {
					notifyListeners(requestId, arguments);
				}
			};
		}
		return appManager.sendRequest(request);
	}

	/* package */ final synchronized void notifyListeners(int requestId, Bundle arguments) {
		// Runs under this manager's lock, the same one addListener, removeListener and stop take,
		// so the listener set is not changed through those methods while a result is being
		// dispatched. Listener callbacks run on the thread that calls notifyListeners.
		try {
			// removeRequest returns non-null only while the id is still registered, so each result
			// reaches listeners at most once. A result whose request was already removed is
			// dropped without any callback.
			if (appManager.removeRequest(requestId) != null) {
				// getParcelable returns null when the bundle lacks this key, and that null
				// response is then passed to every listener.
				AppResponse response = (AppResponse) arguments.getParcelable("int_appresponse");
				for (ConversationListener listener : listeners) {
					listener.onConversationRequestFinished(response);
				}
			}
		}
		catch(ConcurrentModificationException e) {
			Logger.logException(e);
		}
	}

	private void initStorageListener() {
		storageListener = new StorageListener() {
			@Override
			public void notifyStorageChanged(int type, HashMap<String, Object> params) {
				handleNotifyStorageChanged(type, params);
			}
		};
		SqlStorageHandler storageFactory = SqlStorageHandler.getInstance(appManager.getContext());
		storageFactory.addListener(storageListener);
	}

	@SuppressWarnings("unchecked")
	/* package */ final synchronized void handleNotifyStorageChanged(int type, HashMap<String, Object> params) {
		// Each type code reads its own payload keys, and these must match what storage puts for
		// that type. A missing entry reaches listeners as null. Unknown types are ignored.
		switch(type) {
			case 1:
				Conversation conversation = (Conversation) params.get("conversation");
				for (ConversationListener listener : listeners) {
					listener.onConversationStored(conversation);
				}
				break;
			case 2:
				String id = (String) params.get("conversationid");
				for (ConversationListener listener : listeners) {
					listener.onConversationDeleted(id);
				}
				break;
			case 14:
				String contact = (String) params.get("userid");
				String conversationId = (String) params.get("conversationid");
				// The readupto entry must be present. Unboxing a missing Long throws
				// NullPointerException before any listener is called.
				long readUpTo = (Long) params.get("readupto");
				for (ConversationListener listener : listeners) {
					listener.onReadUpToChanged(conversationId, contact, readUpTo);
				}
				break;
			case 6:
				// The message must not be null, because its conversationId supplies the
				// conversation passed to listeners. A single message is wrapped in a one-element
				// list, so listeners get the same shape as for a batch.
				ChatMessage message = (ChatMessage) params.get("message");
				List<ChatMessage> msgList = new ArrayList<>(1);
				msgList.add(message);
				for (ConversationListener listener : listeners) {
					listener.onMessagesStored(message.conversationId, msgList);
				}
				break;
			case 5:
				String convId = (String) params.get("conversationid");
				List<ChatMessage> messages = (List<ChatMessage>) params.get("messages");
				for (ConversationListener listener : listeners) {
					listener.onMessagesStored(convId, messages);
				}
				break;
			case 9:
				List<String> ids = (List<String>) params.get("messageids");
				for (ConversationListener listener : listeners) {
					listener.onMessagesDeleted(ids);
				}
				break;
			case 8:
				for (ConversationListener listener : listeners) {
					listener.onMessageStateChanged((String) params.get("conversationid"), (String) params.get("messageid"), (ChatMessage.ChatMessageStatus) params.get("status"));
				}
				break;
			case 10:
				// A single deleted id is wrapped in a list so that listeners handle it through the
				// same callback as a batch deletion.
				List<String> msgIds = new ArrayList<>(1);
				String msgId = (String) params.get("messageid");
				msgIds.add(msgId);
				for (ConversationListener listener : listeners) {
					listener.onMessagesDeleted(msgIds);
				}
				break;
			case 16:
				String convId2 = (String) params.get("conversationid");
				List<TypingData> typingDatas = (List<TypingData>) params.get("typingdata");
				for (ConversationListener listener : listeners) {
					listener.onTyping(convId2, typingDatas);
				}
				break;
			case 7:
				// Listeners receive the temporary id together with the message that replaces it,
				// so they can swap one for the other.
				String msgId2 = (String) params.get("tmpmessageid");
				ChatMessage message2 = (ChatMessage) params.get("newmessage");
				for (ConversationListener listener : listeners) {
					listener.onMessageReplaced(msgId2, message2);
				}
				break;
			case 15:
				// The whole favorites list is handed to listeners as one call, not one call per
				// conversation.
				List<Conversation> favorites = (List<Conversation>) params.get("conversations");
				for (ConversationListener listener : listeners) {
					listener.onFavoriteConversationsStored(favorites);
				}
				break;
			default:
				break;
		}
	}
}
