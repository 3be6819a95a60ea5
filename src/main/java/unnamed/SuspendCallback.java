/*
 * Wraps one upsert as a one-argument function. invoke takes the Continuation and runs
 * MessageDao2's default upsertMessagePairs on the stored DAO with the media and message pairs.
 */
package unnamed;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SuspendCallback implements Function1 {
    public final MessageDaoImpl dao;
    public final Pair mediaMessagePairs;
    public final Pair messagePairs;

    public SuspendCallback(MessageDaoImpl dao, Pair mediaMessagePairs, Pair messagePairs) {
        this.dao = dao;
        this.mediaMessagePairs = mediaMessagePairs;
        this.messagePairs = messagePairs;
    }

    @Override
    public final Object invoke(Object other) {
        // The argument must be the Continuation, or the cast fails.
        return MessageDao2.DefaultImpls.upsertMessagePairs(this.dao, this.mediaMessagePairs, this.messagePairs, (Continuation)other);
    }
}
