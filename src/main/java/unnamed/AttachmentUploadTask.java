/*
 * Starts one upload per attachment on the controller's connection and hands the emitter to a
 * MultiResponseCallback that tracks the returned upload ids. The callback is registered as a
 * connection listener before the first send. Each id is then recorded under the callback's lock as
 * soon as its upload has been issued.
 */
package unnamed;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.MessageAttachment;

import java.util.List;

public final class AttachmentUploadTask implements CompletableOnSubscribe {

    public final ConversationController controller;
    public final List<MessageAttachment> attachments;
    public final String conversationId;
    public final String messageId;

    public AttachmentUploadTask(ConversationController controller, List<MessageAttachment> attachments, String conversationId, String messageId) {
        this.controller = controller;
        this.attachments = attachments;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        BaseController baseController = controller;
        // Null and empty lists fail at once with an error, and nothing is registered or sent.
        if (attachments == null || attachments.isEmpty()) {
            emitter.onError(new Throwable("empty messageAttachment list provided"));
            return;
        }
        // Completing or failing the Completable is left to this callback; subscribe itself never
        // calls onComplete on the emitter.
        BaseController.MultiResponseCallback pendingUploads = new BaseController.MultiResponseCallback(emitter);
        baseController.connection.addListener(pendingUploads);
        for (MessageAttachment attachment : attachments) {
            int uploadId = baseController.connection.sendAttachment(conversationId, attachment.getMimeType(), attachment.uri, messageId, attachment.preprocessorState);
            // The id set is shared with the callback, so it is only changed under the callback's
            // lock; notifyAll wakes any thread waiting on that lock for a new id.
            synchronized (pendingUploads.lock) {
                pendingUploads.requestIds.add(uploadId);
                pendingUploads.lock.notifyAll();
            }
        }
    }
}
