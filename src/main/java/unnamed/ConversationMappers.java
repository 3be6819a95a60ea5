package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** Mappers of looked-up conversation entries. */
public final class ConversationMappers {

    /** The entry's conversation id, or nothing when the entry has no conversation. */
    public static final Function<DisplayDetails, ObservableSource<String>> flatten = details -> {
        String conversationId = details.getConversationId();
        return conversationId.isEmpty() ? Observable.<String>empty() : Observable.just(conversationId);
    };

    private ConversationMappers() {
    }
}
