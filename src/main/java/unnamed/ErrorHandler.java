/*
 * Base type for error handlers that are nodes in a lock-free linked list and also act as a
 * Throwable-to-Unit function.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class ErrorHandler extends LockFreeLinkedListNode implements Function1<Throwable, Unit> {
    public abstract void handleError(Throwable error);
}
