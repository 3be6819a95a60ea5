/*
 * Pulls data out of stream items as an RxJava mapping function with two shared instances. Kind 0
 * takes the conversation from display details; any other kind returns all entries of a
 * controller's item cache.
 */
package unnamed;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.functions.Function;

public final class ConversationExtractor implements Function {
    public static final ConversationExtractor CONVERSATION_EXTRACTOR = new ConversationExtractor(0);
    public static final ConversationExtractor MESSAGE_EXTRACTOR = new ConversationExtractor(1);
    public final int kind;

    public ConversationExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Conversation conversation = ((DisplayDetails) obj).conversation;
                // A missing conversation becomes a thrown exception, which an RxJava map operator
                // passes downstream as an error rather than emitting null.
                if (conversation == null) {
                    throw new RuntimeException("not found");
                }
                return conversation;
            default:
                return ((ConversationController.ItemCache) obj).getAll();
        }
    }
}
