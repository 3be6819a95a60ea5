/*
 * Turns a Single into a Maybe that succeeds with the value when the predicate accepts it and
 * otherwise completes empty. Subscribing wraps the downstream observer in FilterSingleObserver and
 * subscribes the wrapper to the source. The wrapper is also the Disposable handed downstream, so
 * disposing it disposes the source subscription.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Maybe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public final class MaybeFilterSingle<T> extends Maybe<T> {
    public final SingleSource<T> source;
    public final Predicate<? super T> predicate;

    public MaybeFilterSingle(SingleSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new FilterSingleObserver<>(observer, predicate));
    }

    /**
     * Acts as both observer and disposable: it receives the Single's signals and passes them on in
     * Maybe form.
     */
    public static final class FilterSingleObserver<T> implements SingleObserver<T>, Disposable {
        public final MaybeObserver<? super T> downstream;
        public final Predicate<? super T> predicate;
        
        public Disposable upstream;

        public FilterSingleObserver(MaybeObserver<? super T> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The downstream is told of the subscription only when DisposableHelper.validate accepts d, and this
            // observer is the handle it receives.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            boolean b;

            // A predicate that throws is reported to ErrorReporter and then sent downstream as the
            // error; neither success nor completion follows.
            try {
                b = predicate.test(value);
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                downstream.onError(ex);
                return;
            }

            // For example, with the predicate v > 0, a source value of 5 reaches onSuccess, while
            // 0 ends as onComplete with no value.
            if (b) {
                downstream.onSuccess(value);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        /**
         * The downstream receives this handle only in onSubscribe, after upstream is stored.
         * upstream is set to DISPOSED before the old handle is disposed.
         */
        @Override
        public void dispose() {
            Disposable d = upstream;
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reports the state of the stored handle, which reads as disposed once dispose has
            // swapped in DISPOSED.
            return upstream.isDisposed();
        }
    }
}
