/*
 * Kotlin one-argument callback that ignores its argument and records an entry on the given chat
 * session, stamped with the current time in milliseconds and otherwise filled with nulls, values
 * made from null, and false.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventInvoker implements Function1 {
    public final ChatSession chatSession;

    public EventInvoker(ChatSession chatSession) {
        this.chatSession = chatSession;
    }

    @Override
    public final Object invoke(Object obj) {
        ChatSession chatSession = this.chatSession;
        chatSession.record(null, OptionalValues.of(null), null, OptionalValues.of(null), null, null, System.currentTimeMillis(), false, null);
        return Unit.INSTANCE;
    }
}
