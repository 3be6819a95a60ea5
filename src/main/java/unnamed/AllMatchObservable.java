/*
 * Emits a single Boolean telling whether every item of the source satisfies the predicate. Each
 * subscriber is wrapped in an AllMatchObserver that tests items as they arrive: the first failing
 * item ends the stream early with false and disposes the upstream, while completion with no
 * failure yields true, so an empty source gives true. The done flag lets at most one result or
 * error reach the downstream.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public final class AllMatchObservable<T> extends UpstreamObservable<T, Boolean> {
    public final Predicate<? super T> predicate;

    public AllMatchObservable(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super Boolean> t) {
        this.source.subscribe(new AllMatchObserver<>(t, this.predicate));
    }

    public static final class AllMatchObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super Boolean> downstream;
        public boolean done;
        public final Predicate<? super T> predicate;
        public Disposable upstream;

        public AllMatchObserver(Observer<? super Boolean> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, so upstream is set once and the downstream
            // is handed this observer once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable ex) {
                    // A throwing predicate disposes the upstream first so no more items arrive,
                    // then fails the downstream through onError, which also sets done.
                    ErrorReporter.report(ex);
                    this.upstream.dispose();
                    onError(ex);
                    return;
                }
                // The first mismatch decides the answer; done is set before emitting so later
                // onNext and onComplete calls are ignored and later errors go to the global
                // handler.
                if (!b) {
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onNext(Boolean.FALSE);
                    this.downstream.onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (this.done) {
                // An error after the result was delivered cannot reach the downstream, so it is
                // passed to the RxJava global error handler.
                RxJavaPlugins.onError(e);
                return;
            }
            this.done = true;
            this.downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                // Completing without a mismatch means every item passed, including the case of no
                // items at all.
                this.downstream.onNext(Boolean.TRUE);
                this.downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
