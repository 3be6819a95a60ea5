/*
 * Declares a Kotlin suspend-style load that takes a ConnectionRequest provider and resumes the
 * Continuation with a DrawableResult.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ConversationRepository {
    Object load(RequestProvider requestProvider, Continuation<? super DrawableResult> continuation);

    public interface RequestProvider {
        ConnectionRequest request();
    }

}
