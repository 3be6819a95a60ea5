/*
 * Turns an ObservableSource into a blocking Iterable. Each iterator subscribes to a materialized
 * copy of the source, so values and the terminal event all arrive as notifications through onNext.
 * The observer keeps only the newest notification in an atomic slot and releases a semaphore
 * permit when that slot goes from empty to full. hasNext blocks on the permit, takes the slot and
 * caches it in current until next consumes it. An error notification makes hasNext throw, and a
 * notification without a value ends iteration.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An Iterable which subscribes to the upstream Observable and blocking-returns its items one by one.
 *
 * @param <T> the value type
 */
public final class BlockingIterable<T> implements Iterable<T> {

    public final ObservableSource<T> source;

    public BlockingIterable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingIterator<T> it = new BlockingIterator<T>();
        // Subscribing starts delivery right away, which is why the iterator is built first: it is
        // ready to receive the earliest notifications.
        Observable.wrap(source).materialize().subscribe(it);
        return it;
    }

    public static final class BlockingIterator<T>
            extends DisposableObserverBase
            implements Iterator<T> {

        public final Semaphore available;

        public final AtomicReference<NotificationWrapper<T>> pending;

        public NotificationWrapper<T> current;

        public BlockingIterator() {
            this.available = new Semaphore(0);
            this.pending = new AtomicReference<>();
        }

        @Override
        public boolean hasNext() {
            NotificationWrapper<T> c = current;
            if (c != null) {
                // A cached error notification is rethrown on every later call, so a failure stays
                // in place rather than being consumed.
                if (c.notification instanceof v64.b) {
                    throw ExceptionHelper.wrapOrThrow(c.getError());
                }
            } else {
                try {
                    // Waits with no timeout until onNext has stored a notification.
                    available.acquire();
                } catch (InterruptedException ex) {
                    // On interruption the upstream subscription is disposed and an error
                    // notification is cached, so later calls rethrow as well.
                    DisposableHelper.dispose(disposableRef);
                    c = new NotificationWrapper<T>(new v64.b(ex));
                    current = c;
                    throw ExceptionHelper.wrapOrThrow(ex);
                }

                // If two notifications arrived before this point, only the newer one is here.
                // onNext overwrote the older one without releasing a second permit.
                c = pending.getAndSet(null);
                current = c;
                if (c.notification instanceof v64.b) {
                    throw ExceptionHelper.wrapOrThrow(c.getError());
                }
            }
            return c.hasValue();
        }

        @Override
        public T next() {
            if (hasNext()) {
                NotificationWrapper<T> n = current;
                // Clearing current makes the next hasNext wait for a fresh notification instead of
                // returning the same value again.
                current = null;
                T v = n.getValue();
                return v;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void onNext(Object o) {
            NotificationWrapper<T> notification = (NotificationWrapper<T>) o;
            // Only the change from empty to full releases a permit, so permits never outnumber
            // stored notifications.
            if (pending.getAndSet(notification) == null) {
                available.release();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Source errors reach onNext as materialized notifications, so anything that arrives
            // here goes to the global RxJava error handler.
            RxJavaPlugins.onError(e);
        }

        @Override
        public void onComplete() {
            // ignored, handled by onNext
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }
    }
}
