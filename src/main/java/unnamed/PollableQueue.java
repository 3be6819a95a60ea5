/*
 * SimpleQueue whose poll is redeclared without a throws clause, so callers of poll need not handle
 * a checked exception.
 */
package unnamed;

import io.reactivex.internal.fuseable.SimpleQueue;
public interface PollableQueue<T> extends SimpleQueue<T> {
   @Override
   T poll();
}
