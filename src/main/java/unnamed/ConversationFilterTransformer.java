/*
 * Filters lists of conversations by flattening each emitted list into its items and keeping those
 * a ContactInvitePredicate, built from the controller and the excludeDeleted flag, accepts. toList
 * waits for upstream completion, so nothing is emitted before then. For example, lists [a, b] then
 * [c] followed by completion give one list of the kept items among a, b and c.
 */
package unnamed;

import io.reactivex.internal.functions.Functions;

import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Objects;

public final class ConversationFilterTransformer implements ObservableTransformer {
    public final ConversationController conversations;
    public final boolean excludeDeleted;

    public ConversationFilterTransformer(ConversationController conversationController, boolean excludeDeleted) {
        this.conversations = conversationController;
        this.excludeDeleted = excludeDeleted;
    }

    @Override // io.reactivex.ObservableTransformer
    public final ObservableSource apply(Observable observable) {
        ConversationController conversationController = this.conversations;
        boolean excludeDeleted = this.excludeDeleted;
        Objects.requireNonNull(conversationController);
        return observable.flatMapIterable(Functions.identity()).filter(new ContactInvitePredicate(conversationController, excludeDeleted)).toList().toObservable();
    }
}
