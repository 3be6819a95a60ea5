/*
 * Messaging handler that pushes local deletions to the server. It queries stored messages in a
 * marked status, sends one HTTP DELETE per message and removes each confirmed message locally. If
 * any message is left, it reposts its request after five seconds. Both process methods share
 * deleteRemoteMessage, which validates input, builds the URL, runs the request on the shared
 * apiClient and sends one reply per message.
 */
package unnamed;

import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Base sync handler that removes messages marked for deletion or retrieval on the backend.
 */
public abstract class MessageSyncHandler extends MessagingHandler {

	/**
	 * A single client serves every request; its connection and inputStream fields are reassigned
	 * on each call, so requests running at the same time would share them.
	 */
	public MessageConnection apiClient;
	/**
	 * Starts empty and is passed unchanged as the type filter of both queries.
	 */
	public List<ChatMessage.MessageType> messageTypes = new ArrayList<>();

	public MessageSyncHandler(MessagingService service, MessagingHandlers handlers, Looper looper, String name, String ApiBaseUrl) {
		super(service, handlers, looper, name);
		this.apiClient = new MessageConnection(ApiBaseUrl, service.userAgent, service);
	}

	public void processMarkedToDelete(RequestBundle reqBundle, Message msg) {
		StorageHandler storage = AppEventRegistry.getStorage(this.service);
		List<ChatMessage> messages =
				storage.queryMessages(ChatMessage.ChatMessageStatus.MARKED_TO_DELETED, null, null, messageTypes);
		OptionalString accessToken = this.service.getAccessToken();
		// Counts down once per confirmed deletion, and whatever is left decides the retry below.
		int messagesToBeDeletedCount = messages.size();

		for (ChatMessage message : messages) {
			MessagingService service = this.service;
			// A stopped service or a lost connection abandons the batch and zeroes the count, so
			// no retry is posted. For example, with 4 messages marked and the connection lost
			// after 2, the count becomes 0 and nothing is reposted.
			if (service.stopped || !service.isConnectionAvailable()) {
				messagesToBeDeletedCount = 0;
				break;
			}

			if (deleteRemoteMessage(reqBundle, msg, storage, message, accessToken, false)) {
				messagesToBeDeletedCount--;
			}
		}

		// if we still have messages to be deleted, do another re-sync later...
		if (messagesToBeDeletedCount > 0) {
			// The same request data is reposted with a 5000 ms delay, so the whole marked set is
			// queried again. For example, with 3 messages marked and 1 failed, the count is 1 and
			// the repost happens.
			store.postMessageEvent(147, 5000L, msg.getData());
		}
	}

	public void processMarkedToRetrieve(RequestBundle reqBundle, Message msg) {
		StorageHandler storage = AppEventRegistry.getStorage(this.service);
		List<ChatMessage> messages =
				storage.queryMessages(ChatMessage.ChatMessageStatus.MARKED_TO_RETRIEVED, null, null, messageTypes);
		OptionalString accessToken = this.service.getAccessToken();
		// Uses the same counting as the deletion pass; here the count tracks messages marked to
		// retrieve.
		int messagesToBeDeletedCount = messages.size();

		for (ChatMessage message : messages) {
			MessagingService service = this.service;
			if (service.stopped || !service.isConnectionAvailable()) {
				messagesToBeDeletedCount = 0;
				break;
			}

			// Passing true selects the URL that ends in /all.
			if (deleteRemoteMessage(reqBundle, msg, storage, message, accessToken, true)) {
				messagesToBeDeletedCount--;
			}
		}

		// if we still have messages to be deleted, do another re-sync later...
		if (messagesToBeDeletedCount > 0) {
			// The retry uses its own event code, again after 5000 ms.
			store.postMessageEvent(149, 5000L, msg.getData());
		}
	}

	/**
	 * Returns true only when the server confirmed the deletion, or answered with the -11 error,
	 * and the local copy was removed. Each path sends exactly one reply for msg.
	 */
	public final boolean deleteRemoteMessage(
			RequestBundle reqBundle, Message msg, StorageHandler storage,
			ChatMessage message, OptionalString accessToken, boolean isRetrieved) {
		// Without the permission, no request is made and a connection error is reported.
		if (!hasContactsPermission()) {
			respondConnError(reqBundle, msg, "isNetworkAvailable failed");
			return false;
		}

		ApiHttpRequest client = this.apiClient;
		String conversationId = message.conversationId;
		String messageId = message.id;
		Objects.requireNonNull(client);
		ApiResult result;
		// A missing token, an empty conversation id or an empty message id each produce a failed
		// result without opening a connection.
		if (!accessToken.hasValue()) {
			result = client.createErrorResult("Missing access token");
		} else if (TextUtils.isEmpty(conversationId)) {
			result = client.createFailureResult("conversationId cannot not be null or empty");
		} else if (TextUtils.isEmpty(messageId)) {
			result = client.createFailureResult("messageId cannot not be null or empty");
		} else {
			try {
				// Builds base/conversations/{conversationId}/messages/{messageId}, with /all
				// appended when isRetrieved is true; appendPath encodes each segment.
				Uri uri = isRetrieved
						? Uri.parse(client.baseUrl).buildUpon().appendPath("conversations").appendPath(conversationId)
						.appendPath("messages").appendPath(messageId).appendPath("all").build()
						: Uri.parse(client.baseUrl).buildUpon().appendPath("conversations").appendPath(conversationId)
						.appendPath("messages").appendPath(messageId).build();
				client.connection = client.openDeleteConnection(uri.toString(), 30000, 5000);
				client.setAuthorizationHeader(client.connection, accessToken);
				System.currentTimeMillis();
				client.connection.connect();
				// Only status 200 counts as success; any other code, even another 2xx, goes to
				// handleErrorResponse.
				int responseCode = client.connection.getResponseCode();
				if (responseCode != 200) {
					result = client.handleErrorResponse("deleteMessage", responseCode, client.connection);
				} else {
					client.inputStream = client.connection.getInputStream();
					// The body is read but not used, and an empty ApiResult marks success.
					client.readStream(client.inputStream);
					result = new ApiResult();
				}
			} catch (Exception e) {
				// Any exception while connecting or reading becomes a result instead of
				// propagating.
				result = client.classifyException(e);
			} finally {
				// Closing in finally releases the connection on every outcome.
				client.closeConnection();
			}
		}

		// an error with code -11 is handled like a successful deletion
		if (!result.isSuccess() && (result.error == null || !result.error.isError(-11))) {
			// An unconfirmed deletion keeps the local message, so the next pass retries it.
			respondWithError(reqBundle, result.error, msg, true);
			return false;
		}

		// Local removal happens only after server confirmation or the -11 case.
		storage.deleteMessage(message.conversationId, message.id);
		respondWithData(reqBundle, msg);
		return true;
	}

}
