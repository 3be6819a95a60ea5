/*
 * Emits the element at a zero-based position of an observable source as a Maybe, and completes
 * empty if the source ends first. Each subscription wraps the Maybe's observer in an
 * ElementAtObserver. That observer counts onNext items, and on the matching one it disposes the
 * upstream and signals success. It also relays errors and completion. Its done flag stops any
 * further upstream signal from reaching the downstream once a terminal one has gone out.
 */
package unnamed;

import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableElementAt;

import io.reactivex.MaybeObserver;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ElementAtMaybe<T> extends Maybe<T> implements FuseToObservable<T> {

    public final ObservableSource<T> source;

    public final long index;

    public ElementAtMaybe(ObservableSource<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public Observable<T> fuseToObservable() {
        // The fused form is an observable element-at operator with no default item and no error
        // for a source that is too short, so an early end still completes without an item.
        return new ObservableElementAt<>(source, index, null, false);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new ElementAtObserver<T>(observer, index));
    }

    public static final class ElementAtObserver<T> implements Observer<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public final long index;

        public Disposable upstream;

        public long count;

        public boolean done;

        public ElementAtObserver(MaybeObserver<? super T> actual, long index) {
            this.downstream = actual;
            this.index = index;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second subscription, so upstream is set once before the
            // downstream receives this observer as its Disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // count holds how many items came before this one. With index 2 and items a, b, c, the
            // items a and b raise count to 1 and then 2, and c matches and is emitted.
            long c = count;
            if (c == index) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            // The downstream has already had its terminal signal, so a late error goes to RxJavaPlugins.onError
            // instead.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Completion before the indexed item arrives becomes an empty Maybe; after a success
            // it is ignored.
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }
    }
}
