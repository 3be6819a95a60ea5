/*
 * Collects RxJava disposables and disposes all of them at once. An item added after disposal is
 * disposed immediately, and removal works only before disposal. Reads of the volatile disposed
 * flag skip the lock on the fast path. Each mutation checks the flag again under the object's
 * monitor, so add, delete and dispose run one at a time.
 */
package unnamed;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class DisposableList implements Disposable, DisposableContainer {
    /**
     * Created on the first add and set to null by dispose. Null can mean either nothing was added
     * yet or the container is disposed.
     */
    public List<Disposable> disposables;

    public volatile boolean disposed;

    @Override
    public boolean remove(Disposable disposable) {
        // The item is disposed only if delete actually took it out of the list.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            // Returns false if nothing was ever added or the item is absent. For a duplicate,
            // List.remove drops only one occurrence.
            if (disposables == null || !disposables.remove(disposable)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> ds = disposables;
                    if (ds == null) {
                        ds = new LinkedList<>();
                        disposables = ds;
                    }

                    ds.add(disposable);
                    return true;
                }
            }
        }

        // Reached only after disposal; the late item is disposed so it does not stay active.
        disposable.dispose();
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        List<Disposable> ds;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            ds = disposables;
            // The list is detached under the lock and disposed outside it, so item dispose calls
            // run without holding this monitor.
            disposables = null;
        }

        if (ds == null) return;

        List<Throwable> errors = null;
        for (Disposable d : ds) {
            try {
                d.dispose();
            } catch (Throwable t) {
                // Fatal errors are rethrown at once. Other errors are collected so the remaining
                // items still get disposed. A single error is rethrown through wrapOrThrow;
                // several are rethrown as one CompositeException.
                Exceptions.throwIfFatal(t);
                if (errors == null) errors = new ArrayList<>();
                errors.add(t);
            }
        }
        if (errors != null) {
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
}
