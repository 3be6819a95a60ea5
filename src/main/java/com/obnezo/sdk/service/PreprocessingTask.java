/*
 * Runs an AttachmentPreprocessor over one stored message's attachment, writes the message back to
 * storage, then signals completion through an optional callback.
 */
package com.obnezo.sdk.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.app.AttachmentPreprocessor;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

public class PreprocessingTask implements Runnable {

	final String messageId;
	final AttachmentPreprocessor preprocessor;
	final MessagingService service;
	final Callback callback;

	public interface Callback {
		void onPreprocessingDone();
	}

	public PreprocessingTask(@NonNull String messageId, @NonNull AttachmentPreprocessor preprocessor, @NonNull MessagingService service, @Nullable Callback callback) {
		this.messageId = messageId;
		this.preprocessor = preprocessor;
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void run() {
		// A stopped or logged-out service ends the task before the callback, so callers are not
		// notified in that case.
		if (service.isStopped() || !service.isLoggedIn()) {
			return;
		}
		StorageHandler storage = StorageFactory.getInstance(service);
		ChatMessage chatMessage = storage.getMessage(messageId);
		// Only a stored message whose attachment is in the BUSY state is processed. Otherwise
		// nothing is written, but the callback still runs.
		if (chatMessage != null && chatMessage.attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
			preprocessor.process(chatMessage.attachment);
			storage.updateMessage(chatMessage);
		}
		if (callback != null) {
			callback.onPreprocessingDone();
		}
	}

}
