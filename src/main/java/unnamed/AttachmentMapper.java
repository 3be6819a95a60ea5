/*
 * Turns an AttachmentSource emitted in an Rx stream into MessageAttachment objects, and returns
 * the result of sending them through the view model's conversation repository for the stored
 * conversation id. A single data attachment becomes one item. A pairs attachment becomes one item
 * per (Uri, mime type) pair, in iteration order.
 */
package unnamed;

import android.net.Uri;

import com.obnezo.sdk.data.MessageAttachment;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

public final class AttachmentMapper implements Function {
    public final ConversationChatViewModel repository;
    public final String conversationId;

    @Override
    public final Object apply(Object sourceList) {

            ConversationChatViewModel repository = this.repository;
            String conversationId = this.conversationId;
            // The input must be an AttachmentSource; anything else throws ClassCastException
            // before the repository is touched.
            AttachmentSource sourceAttachment =  (AttachmentSource) sourceList;

            Objects.requireNonNull(repository);

            ArrayList<MessageAttachment> listAttachment = new ArrayList<>();
        if (sourceAttachment instanceof AttachmentSource.DataAttachment) {

            AttachmentSource.DataAttachment sourceDataAttachment = (AttachmentSource.DataAttachment) sourceAttachment;
            String typeAttachment =  sourceDataAttachment.mimeType;
            // Any mime type beginning with "image" is flagged as an image: "image/png" gives true,
            // "application/pdf" gives false.
            boolean isImage = typeAttachment.startsWith("image");
            listAttachment.add(MessageAttachment.newDataAttachment(typeAttachment, sourceDataAttachment.uri, isImage));
            return repository.getConversationRepository().sendAttachments(conversationId, listAttachment);

        } else if (sourceAttachment instanceof AttachmentSource.PairsAttachment) {
            Iterator iterator = ((AttachmentSource.PairsAttachment) sourceAttachment).items.iterator();

            while (iterator.hasNext()) {
                // Each pair holds the Uri first and the mime type second, the reverse of the order
                // the factory takes them in.
                Pair pair = (Pair) iterator.next();
                boolean startsWith = ((String) pair.getSecond()).startsWith("image");
                listAttachment.add(MessageAttachment.newDataAttachment((String) pair.getSecond(), (Uri) pair.getFirst(), startsWith));
            }
        }

        // Any other AttachmentSource subtype reaches here with nothing added, so an empty list is
        // sent.
        return repository.getConversationRepository().sendAttachments(conversationId, (List<MessageAttachment>) listAttachment);
    }

    public AttachmentMapper(ConversationChatViewModel conversationChatViewModel, String conversationId) {
        this.repository = conversationChatViewModel;
        this.conversationId = conversationId;
    }

}
