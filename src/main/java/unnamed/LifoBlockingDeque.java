/*
 * Each queue insert method is redirected to the head, while take and poll remove from the head, so
 * the newest element comes out first. For example, put A then put B, and take returns B. Blocking
 * and timeouts follow the matching head-insert methods.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Blocking deque that inserts new elements at the head, giving last-in-first-out order.
 */
@SuppressLint("NewApi")
public class LifoBlockingDeque<E> extends LinkedBlockingDeque<E> {
    @Override
    public boolean add(E e) {
        return offerFirst(e);
    }

    @Override
    public boolean offer(E e) {
        return offerFirst(e);
    }

    @Override
    public void put(E e) throws InterruptedException {
        putFirst(e);
    }

    @Override
    public boolean offer(E e, long j, TimeUnit timeUnit) throws InterruptedException {
        return offerFirst(e, j, timeUnit);
    }
}
