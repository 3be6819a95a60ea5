/*
 * Coroutine context element whose state can be copied and combined with another element.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ContextualState<S> extends ThreadContextElement<S> {
    ContextualState<S> copyState();

    CoroutineContext withElement(CoroutineContext.Element element);
}
