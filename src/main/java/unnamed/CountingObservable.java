/*
 * Counts the items a source emits and, when the source completes, emits that count once as a Long
 * followed by completion. The items themselves are dropped, and an error is passed on with no
 * count emitted.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class CountingObservable<T> extends UpstreamObservable<T, Long>
{
    public CountingObservable(ObservableSource<T> source)
    {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super Long> t)
    {
        // Each subscription gets its own CountingObserver, so counts are never shared between
        // subscribers.
        source.subscribe(new CountingObserver(t));
    }

    public static final class CountingObserver implements Observer<Object>, Disposable {

        public final Observer<? super Long> downstream;

        public Disposable upstream;
        /**
         * Starts at 0, so an empty source emits 0 and then completes; only onNext changes it.
         */
        public long count;

        public CountingObserver(Observer<? super Long> downstream) {
            this.downstream = downstream;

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
        public void onComplete() {
            // The count must go out before onComplete, because nothing may be delivered downstream
            // after completion.
            downstream.onNext(count);
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(Object integer) {
            count += 1;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.validate accepts only the first upstream Disposable and disposes a
            // duplicate. The downstream receives this observer as its Disposable, so disposing it
            // reaches upstream.
            if(DisposableHelper.validate(upstream, d)){
                upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}
