/*
 * Append-only store of values kept in chained arrays. Each chunk holds up to four items, and its
 * slot 4 points to the next chunk. add fills the tail chunk and links a new one when it is full.
 * replay and forEachWhile walk from head until a null slot or the end of the chain, and replay
 * unwraps RxJava NotificationLite values so that a stored terminal event ends it.
 */
package unnamed;

import io.reactivex.functions.Predicate;
import io.reactivex.internal.util.NotificationLite;

public class LinkedArrayList<T> {

    public final Object[] head;
    public Object[] tail;
    /**
     * size counts items in the tail chunk only, from 0 to 4, not the total.
     */
    public int size;

    public LinkedArrayList(int initialCapacity) {
        head = new Object[initialCapacity + 1];
        tail = head;
    }

    public <U> boolean replay(RxObserver<? super U> observer) {
        Object[] node = head;

        while (node != null) {
            int i = 0;
            while (i < 4) {
                Object obj = node[i];
                // A null slot marks the end of stored items, since add fills slots in order.
                if (obj == null) {
                    break;
                }

                if (NotificationLite.isComplete(obj)) {
                    observer.onComplete();
                    // Returns true once a complete or error is delivered; false means the chain
                    // held no terminal event.
                    return true;
                } else if (NotificationLite.isError(obj)) {
                    observer.onError(NotificationLite.getError(obj));
                    return true;
                } else if (NotificationLite.isSubscription(obj)) {
                    observer.onSubscribe(NotificationLite.getSubscription(obj));
                } else {
                    observer.onNext((U) obj);
                }

                i++;
            }

            node = (Object[]) node[4];
        }

        return false;
    }

    public void add(T value) {
        int i = size;
        // Example: after four adds size is 4, so the fifth add allocates a five-slot chunk, links
        // it from tail[4], stores the value at index 0 and leaves size at 1.
        if (i == 4) {
            Object[] next = new Object[5];
            tail[4] = next;
            tail = next;
            i = 0;
        }
        tail[i] = value;
        size = i + 1;
    }

    public void forEachWhile(LinkedArrayPredicate<? super T> predicate) {
        for(Object[] node = head; node != null; node = (Object[]) node[4]) {
            for(int i = 0; i < 4; i++) {
                Object obj = node[i];
                if (obj == null) {
                    break;
                }

                // A true result stops the walk early.
                if (predicate.test((T) obj)) {
                    return;
                }
            }
        }
    }

    /**
     * Redeclaring test without Predicate's throws clause lets forEachWhile call it without
     * handling checked exceptions.
     */
    public interface LinkedArrayPredicate<T> extends Predicate<T> {
        @Override
        boolean test(T obj);
    }

}
