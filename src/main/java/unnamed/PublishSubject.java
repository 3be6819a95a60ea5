/*
 * Hot subject that sends each onNext value only to the observers subscribed at that moment, with
 * no replay. Observers live in an immutable array held in an AtomicReference and swapped by
 * compare-and-set, so subscribe and dispose take no lock. The TERMINATED array marks that
 * onComplete or onError has run, and error tells which one ran.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.subjects.Subject;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishSubject<T> extends Subject<T> {

    /** A new subject with no observers; the same as the constructor. */
    public static <T> PublishSubject<T> create() {
        return new PublishSubject<>();
    }

    /**
     * TERMINATED and EMPTY are both empty arrays but distinct objects; checks use ==, so identity
     * separates finished from merely having no observers.
     */
    public static final PublishDisposable[] TERMINATED = new PublishDisposable[0];
    public static final PublishDisposable[] EMPTY = new PublishDisposable[0];
    public final AtomicReference<PublishDisposable<T>[]> observers = new AtomicReference<>(EMPTY);
    /**
     * Set only in onError, before observers becomes TERMINATED; TERMINATED with a null error means
     * the subject completed.
     */
    public Throwable error;

    /**
     * Handle given to each subscriber. The AtomicBoolean value is the disposed flag, and
     * compareAndSet in dispose makes the removal happen at most once.
     */
    public static final class PublishDisposable<T> extends AtomicBoolean implements Disposable {

        public final Observer<? super T> downstream;
        public final PublishSubject<T> parent;

        public PublishDisposable(Observer<? super T> actual, PublishSubject<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        @Override
        public void dispose() {
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }

    @Override
    public boolean hasComplete() {
        return observers.get() == TERMINATED && error == null;
    }

    @Override
    public Throwable getThrowable() {
        return observers.get() == TERMINATED ? error : null;
    }

    @Override
    public boolean hasThrowable() {
        return observers.get() == TERMINATED && error != null;
    }

    public boolean hasObservers() {
        return observers.get().length != 0;
    }

    @SuppressWarnings("unchecked")
    public void remove(PublishDisposable<T> p) {
        PublishDisposable<T>[] a;
        PublishDisposable<T>[] b;
        // Retries from a fresh read when another thread changed the array between get and
        // compareAndSet.
        do {
            a = observers.get();
            if (a == TERMINATED || a == EMPTY) {
                return;
            }
            int n = a.length;
            int j = -1;
            for (int i = 0; i < n; i++) {
                if (a[i] == p) {
                    j = i;
                    break;
                }
            }
            if (j < 0) {
                return;
            }
            // Example: with a = [A, B, C], removing B (j = 1) copies A, then C into index 1,
            // giving [A, C]. Removing the only observer yields the shared EMPTY.
            if (n == 1) {
                b = EMPTY;
            } else {
                b = new PublishDisposable[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
        } while (!observers.compareAndSet(a, b));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete() {
        Object o = observers.get();
        if (o == TERMINATED) {
            return;
        }
        // getAndSet installs TERMINATED and returns the old array, so later subscribers get the
        // terminal event in subscribeActual; disposed observers are skipped.
        for (PublishDisposable<T> pd : observers.getAndSet(TERMINATED)) {
            if (!pd.get()) {
                pd.downstream.onComplete();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable t) {
        Objects.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        Object o = observers.get();
        if (o == TERMINATED) {
            // A second error after termination goes to the global RxJavaPlugins handler instead of
            // being dropped.
            RxJavaPlugins.onError(t);
            return;
        }
        error = t;
        for (PublishDisposable<T> pd : observers.getAndSet(TERMINATED)) {
            if (!pd.get()) {
                pd.downstream.onError(t);
            } else {
                // Each disposed observer also sends the error to RxJavaPlugins, once per such
                // observer.
                RxJavaPlugins.onError(t);
            }
        }
    }

    @Override
    public void onNext(T t) {
        Objects.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Iterates one snapshot of the array, so observers added during the loop miss this value.
        for (PublishDisposable<T> pd : observers.get()) {
            if (!pd.get()) {
                pd.downstream.onNext(t);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSubscribe(Disposable d) {
        if (observers.get() == TERMINATED) {
            d.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribeActual(Observer<? super T> t) {
        PublishDisposable<T> ps = new PublishDisposable<T>(t, this);
        // The handle reaches the observer before it is added, so it may already be disposed; the
        // check after a successful add removes it in that case.
        t.onSubscribe(ps);
        boolean added;
        while (true) {
            PublishDisposable<T>[] a = observers.get();
            if (a == TERMINATED) {
                added = false;
                break;
            }

            int n = a.length;
            PublishDisposable<T>[] b = new PublishDisposable[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;

            if (observers.compareAndSet(a, b)) {
                added = true;
                break;
            }
        }
        if (added) {
            if (ps.get()) {
                remove(ps);
            }
        } else {
            // Terminated before the add: the stored error is replayed if set, completion
            // otherwise.
            Throwable ex = error;
            if (ex != null) {
                t.onError(ex);
            } else {
                t.onComplete();
            }
        }
    }
}
