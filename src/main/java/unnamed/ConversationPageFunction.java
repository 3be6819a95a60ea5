package unnamed;

import com.obnezo.sdk.conversations.ConversationHistorySource;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.List;

public class ConversationPageFunction implements Function {
    public final ChatController service;
    public final Conversation conversation;
    public final String pageToken;
    public final long beforeTime;

    public ConversationPageFunction(ChatController service, Conversation conversation, String pageToken, long beforeTime) {
        this.service = service;
        this.conversation = conversation;
        this.pageToken = pageToken;
        this.beforeTime = beforeTime;
    }

    @Override
    public Object apply(Object o) throws Exception {
        List messages = (List) o;
        // When the list is empty, the check against 25 always holds. An empty result therefore
        // stays local only when oldestCached is set. Otherwise the history source is queried.
        return  // Use the given messages unless there are none and the oldest ones are not cached
                messages.size() > 0 || conversation.oldestCached && messages.size() < 25
                        ? new SingleFromCallable<>(Functions.justCallable(messages))
                        // After the server's earlier messages are stored, the page is read again.
                        : Completable.create(new ConversationHistorySource(this)).toSingle(new FetchCallable(this));
    }
}
