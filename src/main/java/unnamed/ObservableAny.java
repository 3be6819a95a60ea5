/*
 * Emits a single Boolean telling whether any upstream value passes the predicate. AnyObserver sits
 * between source and downstream: the first match sends true, completes and disposes the upstream,
 * and a completion with no match sends false. The done flag allows at most one result and drops
 * later signals. Example: values 1, 3, 4 with an even test give true on 4, while values 1, 3
 * followed by completion give false.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public final class ObservableAny<T> extends UpstreamObservable<T, Boolean> {

    public final Predicate<? super T> predicate;

    public ObservableAny(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super Boolean> t) {
        // Each subscriber gets its own AnyObserver, so done and upstream belong to one
        // subscription.
        source.subscribe(new AnyObserver<T>(t, predicate));
    }

    public static final class AnyObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super Boolean> downstream;
        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AnyObserver(Observer<? super Boolean> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        /**
         * dispose and isDisposed go straight to upstream, so onSubscribe must have run first.
         */
        public void dispose() {
            this.upstream.dispose();
        }

        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onNext(Boolean.valueOf(false));
                this.downstream.onComplete();
            }
        }

        public void onError(Throwable t) {
            if (this.done) {
                // A second terminal signal can't go downstream, so it is passed to RxJavaPlugins.onError.
                RxJavaPlugins.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        public void onNext(T t) {
            if (!this.done) {
                boolean matched;
                try {
                    matched = this.predicate.test(t);
                } catch (Throwable th) {
                    // Fatal errors are rethrown by throwIfFatal. Otherwise upstream is disposed
                    // before the error is reported, so no more values arrive.
                    Exceptions.throwIfFatal(th);
                    this.upstream.dispose();
                    onError(th);
                    return;
                }
                if (matched) {
                    // done is set before emitting, so any value upstream still delivers is
                    // ignored.
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onNext(Boolean.valueOf(true));
                    this.downstream.onComplete();
                }
            }
        }

        public void onSubscribe(Disposable upstreamDisposable) {
            // validate rejects a second subscription, disposing the new disposable and reporting
            // it through RxJavaPlugins.
            if (DisposableHelper.validate(this.upstream, upstreamDisposable)) {
                this.upstream = upstreamDisposable;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
