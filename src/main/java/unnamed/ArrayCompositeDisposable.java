/*
 * Fixed-size array of disposables that are disposed as a group. Slots are swapped atomically, and
 * once disposed every slot holds the DISPOSED marker, so a resource put in later is disposed at
 * once.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ArrayCompositeDisposable extends AtomicReferenceArray<Disposable> implements Disposable {

    public ArrayCompositeDisposable(int capacity) {
        super(capacity);
    }

    /**
     * Retries the compare-and-set until it succeeds. If the slot already holds DISPOSED, it
     * disposes the new resource and returns false. Otherwise it disposes the previous occupant, if
     * any, and returns true.
     */
    public boolean replace(int index, Disposable disposable) {
        Disposable old;
        for (;;) {
            old = get(index);
            if (old == DisposableHelper.DISPOSED) {
                disposable.dispose();
                return false;
            }

            if (compareAndSet(index, old, disposable)) {
                if (old != null) {
                    old.dispose();
                }
                return true;
            }
        }
    }

    @Override
    public void dispose() {
        // Slot 0 doubles as the disposed flag, so the array needs a capacity of at least one.
        if (get(0) != DisposableHelper.DISPOSED) {
            int len = length();
            for (int i = 0; i < len; i++) {
                Disposable a = get(i);
                if (a != DisposableHelper.DISPOSED) {
                    // getAndSet makes each resource get disposed exactly once, even when dispose
                    // races with replace on the same slot.
                    a = getAndSet(i, DisposableHelper.DISPOSED);
                    if (a != DisposableHelper.DISPOSED && a != null) {
                        a.dispose();
                    }
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get(0) == DisposableHelper.DISPOSED;
    }
}
