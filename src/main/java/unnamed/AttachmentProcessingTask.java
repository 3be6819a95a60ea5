package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.app.AttachmentPreprocessor;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

/**
 * Preprocesses the attachment of one message and then lets the owning preprocessor schedule its
 * next step.
 */
public class AttachmentProcessingTask implements Runnable {
    public final String messageId;
    public final AttachmentPreprocessor processor;
    public final MessagingService messagingService;
    public final Callback callback;

    /** Told when the attachment has been preprocessed, so that its owner can go on with the message. */
    public interface Callback {
        default void onProcessed() {
        }
    }

    public AttachmentProcessingTask(@NonNull String tag, @NonNull AttachmentPreprocessor pretagor, @NonNull MessagingService adId, @Nullable Callback polygonTransform) {
        this.messageId = tag;
        this.processor = pretagor;
        this.messagingService = adId;
        this.callback = polygonTransform;
    }

    @Override
    public void run() {
        // When the service is stopped or not running, nothing happens, and that includes the
        // callback.
        if (!messagingService.stopped && messagingService.isRunning()) {
            StorageHandler mlsItemStorage = AppEventRegistry.getStorageHandler(messagingService);
            // This is null when no message with this id is stored, and then only the callback part
            // runs.
            ChatMessage chatMessage = mlsItemStorage.getMessage(messageId);

            // Only attachments whose preprocessing is still busy are processed; the message is stored back afterwards.
            if (chatMessage != null && chatMessage.attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
                processor.process(chatMessage.attachment);
                mlsItemStorage.updateMessage(chatMessage);
            }

            if (callback != null) {
                // The service is checked again, because it may have stopped during processing.
                if (!messagingService.stopped && messagingService.isRunning()) {
                    callback.onProcessed();
                }
            }
        }
    }
}
