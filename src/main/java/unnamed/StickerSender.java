/*
 * Sends a sticker attachment to a conversation. The stored controller, conversation id, MIME type,
 * URI and sound are packed into a controller request, and the completion emitter is tied to that
 * request through an EmitterHandler.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.MessageAttachment;

public final class StickerSender implements ContactListener {

    public final ConversationController controller;
    public final String conversationId;
    public final String mimeType;
    public final Uri uri;
    public final String sound;

    public StickerSender(ConversationController musicRepository,
                         String conversationId,
                         String mimeType,
                         Uri uri,
                         String sound) {
        this.controller = musicRepository;
        this.conversationId = conversationId;
        this.mimeType = mimeType;
        this.uri = uri;
        this.sound = sound;
    }

    @Override
    public final void sendSticker(CompletionEmitter emitter) {
        BaseController controller = this.controller;
        String conversationId = this.conversationId;
        String mimeType = this.mimeType;
        Uri uri = this.uri;
        String sound = this.sound;
        BaseController.EmitterHandler handler = new BaseController.EmitterHandler(emitter);
        // The handler is registered with the dispatcher before the arguments are checked.
        controller.dispatcher.register(handler);
        RequestDispatcher dispatcher = controller.dispatcher;
        // A null URI, or a null or empty MIME type, makes sendSticker itself throw
        // IllegalArgumentException.
        if (uri == null) {
            throw new IllegalArgumentException("Uri cannot be null.");
        }
        if (TextUtils.isEmpty(mimeType)) {
            throw new IllegalArgumentException("Mimetype cannot be null or empty.");
        }
        // The extras carry the attachment type STICKER plus the conversation id, MIME type, URI
        // and sound under fixed keys. conversationId and sound are not checked and may be null.
        ControllerRequest request = new ControllerRequest(1025);
        request.extras.putSerializable("atttype", MessageAttachment.AttachmentType.STICKER);
        request.extras.putString("conversationid", conversationId);
        request.extras.putString("mimetype", mimeType);
        request.extras.putParcelable("atturi", uri);
        request.extras.putString("msgsound", sound);
        // The value that submit returns is attached to the same handler registered above.
        handler.attach(dispatcher.submit(request, true));
    }
}
