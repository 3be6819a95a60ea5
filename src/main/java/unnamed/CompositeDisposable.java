/*
 * Holds RxJava disposables that can be disposed together, using a volatile flag checked once
 * before the lock and again inside it. Entries live in an open-addressing DisposableSet that is
 * created on the first add. clear empties the set but leaves the container usable, while dispose
 * also sets the flag, so any later add disposes its argument at once. Both detach the set under
 * the lock and then dispose its members outside it through disposeAll.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Null until the first add and again after clear or dispose; it is read and replaced only
     * while holding this object's monitor.
     */
    public DisposableSet<Disposable> disposables;

    /**
     * The unlocked read is a fast path; the value is checked again inside the lock because another
     * thread may dispose in between.
     */
    public volatile boolean disposed;

    @Override
    public boolean remove(Disposable d) {
        // d is disposed only when it was actually found, so an unknown d is left untouched and
        // false is returned.
        if (delete(d)) {
            d.dispose();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes d without disposing it, and returns whether it was in the set.
     */
    @Override
    public boolean delete(Disposable d) {
        Objects.requireNonNull(d, "disposables is null");
        if (disposed) {
            return false;
        }

        boolean removed = false;
        synchronized (this) {
            if (disposed) {
                return false;
            }

            DisposableSet<Disposable> ds = disposables;
            if (ds == null) {
                return false;
            }

            // open-addressing lookup with linear probing
            Object[] keys = ds.keys;
            int mask = ds.mask;
            // The probe starts at the mixed hash slot and walks forward, wrapping through mask,
            // until it hits an empty slot; e.g. with mask 15 a probe at slot 15 continues at slot
            // 0.
            int pos = DisposableSet.mix(d.hashCode()) & mask;
            Object current = keys[pos];
            while (current != null) {
                if (current.equals(d)) {
                    ds.removeEntry(pos, keys, mask);
                    removed = true;
                    break;
                }
                pos = (pos + 1) & mask;
                current = keys[pos];
            }
        }
        if (removed) {
            return true;
        }
        return false;
    }

    /**
     * Adds d, or disposes it at once when this container is already disposed.
     */
    @Override
    public boolean add(Disposable d) {
        Objects.requireNonNull(d, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    DisposableSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new DisposableSet<>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached when the container was already disposed, including when another thread disposed
        // it between the unlocked check and the lock.
        d.dispose();
        return false;
    }

    public void clear() {
        if (disposed) {
            return;
        }
        DisposableSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            set = disposables;
            disposables = null;
        }

        // Disposing outside the synchronized block keeps the monitor free while members run their
        // own dispose code.
        disposeAll(set);
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        DisposableSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    public void disposeAll(DisposableSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // Walks the raw key array, so empty slots are null, fail the instanceof test and are
        // skipped.
        for (Object o : set.keys) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    // Each failure is reported and kept, and the loop goes on, so the remaining
                    // members are still disposed.
                    ErrorReporter.report(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            // A single failure is rethrown through ExceptionHelper.wrapOrThrow; two or more are
            // bundled into one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Returns 0 once the container is disposed, and before any add.
     */
    public int size() {
        int c = 0;
        if (disposed) {
            return c;
        }

        synchronized (this) {
            if (disposed) {
                return c;
            }

            DisposableSet<Disposable> ds = disposables;
            return ds != null ? ds.size : 0;
        }
    }
}
