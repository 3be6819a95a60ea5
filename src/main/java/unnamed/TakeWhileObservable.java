/*
 * Passes source items downstream while a predicate holds and completes at the first item that
 * fails it. subscribeActual wraps each downstream observer in a TakeWhileObserver, which owns the
 * upstream subscription and a done flag; once done is set, later items and completions are dropped
 * and later errors go to the global RxJava error handler.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public final class TakeWhileObservable<T> extends UpstreamObservable<T, T> {
    public final io.reactivex.functions.Predicate<? super T> predicate;

    public TakeWhileObservable(io.reactivex.ObservableSource<T> source, io.reactivex.functions.Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(io.reactivex.Observer<? super T> downstream) {
        this.source.subscribe(new TakeWhileObserver<>(downstream, predicate));
    }

    public static final class TakeWhileObserver<T> implements io.reactivex.Observer<T>, io.reactivex.disposables.Disposable {
        public Disposable upstream;
        /**
         * Set at the first terminal event, so downstream sees at most one onComplete or onError.
         */
        public boolean done;
        public final io.reactivex.Observer<? super T> downstream;
        public final io.reactivex.functions.Predicate<? super T> predicate;

        public TakeWhileObserver(io.reactivex.Observer<? super T> downstream, io.reactivex.functions.Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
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
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // A second terminal error cannot reach downstream, so it is routed to the plugin
                // handler instead of being dropped.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            boolean b;
            try {
                // A throwing predicate disposes the upstream and becomes onError; done is still
                // false at that point, so the error reaches downstream.
                b = predicate.test(t);
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                upstream.dispose();
                onError(ex);
                return;
            }
            // Example: source 1, 2, 5, 3 with predicate x < 4 emits 1 and 2, then completes on 5;
            // neither 5 nor 3 is passed on.
            if (!b) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only a subscription accepted by DisposableHelper.validate is kept. Downstream receives this
            // observer, so its dispose reaches the upstream.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(TakeWhileObserver.this);
            }
        }
    }
}
