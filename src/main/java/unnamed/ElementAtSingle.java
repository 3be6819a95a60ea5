/*
 * Emits the upstream item at a zero-based index as a Single. If the upstream completes first, it
 * emits the default value, or fails with NoSuchElementException when there is no default.
 * ElementAtObserver counts items and disposes the upstream once the index is reached. A done flag
 * drops every signal after the first terminal one. observe() returns an ElementAtObservable built
 * from the same arguments with a true flag.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

public final class ElementAtSingle<T> extends Single<T> implements ObservableProvider<T> {

    public final ObservableSource<T> source;
    /**
     * Zero-based: index 0 selects the first item.
     */
    public final long index;
    public final T defaultValue;

    public ElementAtSingle(ObservableSource<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public Observable<T> observe() {
        return new ElementAtObservable<T>(source, index, defaultValue, true);
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new ElementAtObserver<T>(observer, index, defaultValue));
    }

    public static final class ElementAtObserver<T> implements Observer<T>, Disposable {

        public final SingleObserver<? super T> downstream;
        public final long index;
        public final T defaultValue;

        public Disposable upstream;

        public long count;

        public boolean done;

        public ElementAtObserver(SingleObserver<? super T> actual, long index, T defaultValue) {
            this.downstream = actual;
            this.index = index;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long c = count;
            // count is compared before it is incremented. With index 2, the third item arrives
            // while count is 2 and is the one emitted.
            if (c == index) {
                done = true;
                // Disposing the upstream before onSuccess stops further items, and done drops any
                // item that still arrives.
                upstream.dispose();
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // A Single may signal only once, so an error after the result goes to
                // RxJavaPlugins.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Completion before the index is reached takes this path, for example index 5 on a
            // 3-item source or an empty source. A non-null default is emitted; a null default
            // produces NoSuchElementException.
            if (!done) {
                done = true;
                T v = defaultValue;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }

        @Override
        public void dispose() {
            // Disposal is delegated entirely to the upstream, whose state also answers isDisposed.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
