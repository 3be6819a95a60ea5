/*
 * Acts as an RxJava Function whose behaviour is picked by kind. Kind 0 calls stopSession on a
 * ChatSessionActions, and any other kind turns a Conversation into an Observable of its id.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.data.Conversation;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Mapping functions selected by kind.
 */
public final class ConversationIdMapper implements Function<Object, Object> {

    public static final ConversationIdMapper ID_EXTRACTOR =
            new ConversationIdMapper(0);

    public static final ConversationIdMapper ID_FILTER = new ConversationIdMapper(1);

    public final int kind;

    public ConversationIdMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        switch (kind) {
            case 0:
                // The step's stop, as LocationProviderHelper runs its start: the Completable itself.
                return ((ChatSessionActions) o).stopSession();

            default:
                Conversation conversation = (Conversation) o;
                // A null or empty id yields Observable.empty(), so downstream sees no item rather
                // than a blank id; e.g. id "" emits nothing, while id "c1" emits "c1".
                if (TextUtils.isEmpty(conversation.id)) {
                    return Observable.empty();
                }
                return Observable.just(conversation.id);
        }
    }
}
