/*
 * Handles a click event by creating an attachment message in the controller's message storage from
 * the fixed conversation id, text, file uri and MIME type, with preprocessor state NONE. A
 * ResultListener built from the event is registered on that storage and then given the created
 * message.
 */
package unnamed;

import android.net.Uri;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.MessageAttachment;

public final class AttachmentUploader implements EventListener {
	public final ConversationController controller;
	public final Uri fileUri;
	public final String conversationId;
	public final String messageText;
	public final String mimeType;

	@Override
	public final void upload(ClickEvent e) {
		BaseController base = controller;
		BaseController.ResultListener listener = new BaseController.ResultListener(e);
		base.storage.addListener(listener);
		MessageStorage storage = base.storage;
		// The listener is registered with storage first, and only then told which newly created
		// message it tracks.
		listener.setMessage(storage.createAttachmentMessage(conversationId, messageText, fileUri, mimeType, MessageAttachment.PreprocessorState.NONE));
	}

	public AttachmentUploader(ConversationController controller, String conversationId, String messageText, Uri fileUri, String mimeType) {
		this.controller = controller;
		this.conversationId = conversationId;
		this.messageText = messageText;
		this.fileUri = fileUri;
		this.mimeType = mimeType;
	}
}
