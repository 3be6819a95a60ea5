/*
 * Extends the RxJava SimpleQueue contract with mapIndex, which turns one int index into another.
 */
package unnamed;

import io.reactivex.internal.fuseable.SimpleQueue;

public interface IndexedSource<T> extends SimpleQueue<T> {
  int mapIndex(int index);
}
