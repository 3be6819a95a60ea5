/*
 * A Completable that wraps each subscriber in an inner observer. The observer runs side-effect
 * callbacks at subscription, completion, error and disposal, and forwards the signals. On
 * completion the order is onComplete action, onTerminate, downstream completion, then
 * onAfterTerminate. Errors run the onError consumer and onTerminate before the downstream error. A
 * failing callback that runs before the downstream call turns into the downstream error. A failure
 * after it goes to the RxJavaPlugins global handler. All seven callbacks are invoked without null
 * checks, so each must be supplied.
 */
package unnamed;

import io.reactivex.CompletableObserver;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class CompletableDoOnLifecycle extends Completable {
    public final Action onAfterTerminate;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Action onDispose;
    public final Consumer<? super Disposable> onSubscribe;
    public final Action onTerminate;
    public final CompletableSource source;

    public CompletableDoOnLifecycle(CompletableSource source, Consumer<? super Disposable> onSubscribe, Consumer<? super Throwable> onError, Action onComplete, Action onTerminate, Action onAfterTerminate, Action onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onTerminate = onTerminate;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        // A new inner observer is made for each subscription, so its upstream field is never
        // shared between subscribers.
        this.source.subscribe(new CompletableDoOnObserver(observer));
    }

    public final class CompletableDoOnObserver implements CompletableObserver, Disposable {
        public final CompletableObserver downstream;
        public Disposable upstream;

        public CompletableDoOnObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            try {
                // The subscribe callback runs before the downstream sees the subscription. If it
                // throws, upstream is disposed, marked DISPOSED, and the downstream gets an empty
                // disposable followed by the error.
                CompletableDoOnLifecycle.this.onSubscribe.accept(d);
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                d.dispose();
                this.upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(ex, this.downstream);
                return;
            }
            // A second onSubscribe, with upstream already set, is rejected by validate and not
            // forwarded.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            // DISPOSED here means the subscribe callback failed and the downstream already had its
            // error, so a later completion is dropped.
            if (this.upstream == DisposableHelper.DISPOSED) {
                return;
            }
            try {
                CompletableDoOnLifecycle.this.onComplete.run();
                CompletableDoOnLifecycle.this.onTerminate.run();
            } catch (Throwable e2) {
                ErrorReporter.throwIfFatal(e2);
                // If onComplete or onTerminate throws, the downstream gets that error instead of
                // completion, and onAfterTerminate is skipped.
                downstream.onError(e2);
                return;
            }
            this.downstream.onComplete();
            try {
                // This runs after the downstream has finished, so its failure cannot reach the
                // downstream and is sent to the global handler.
                CompletableDoOnLifecycle.this.onAfterTerminate.run();
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onError(Throwable th) {
            Throwable e = th;
            if (this.upstream == DisposableHelper.DISPOSED) {
                // The downstream already received an error from the failed subscribe callback, so
                // this one is routed to the global handler.
                RxJavaPlugins.onError(e);
                return;
            }
            try {
                CompletableDoOnLifecycle.this.onError.accept(e);
                CompletableDoOnLifecycle.this.onTerminate.run();
            } catch (Throwable e3) {
                ErrorReporter.throwIfFatal(e3);
                // Both the source error and the callback failure reach the downstream. If the
                // onError consumer throws, onTerminate is skipped.
                e = new CompositeException(e, e3);
            }
            this.downstream.onError(e);
            try {
                CompletableDoOnLifecycle.this.onAfterTerminate.run();
            } catch (Throwable e4) {
                ErrorReporter.throwIfFatal(e4);
                RxJavaPlugins.onError(e4);
            }
        }

        @Override // io.reactivex.disposables.Disposable
        public void dispose() {
            try {
                // onDispose runs first, and its failure goes to the global handler without
                // stopping the upstream disposal below.
                CompletableDoOnLifecycle.this.onDispose.run();
            } catch (Throwable e) {
                ErrorReporter.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
            this.upstream.dispose();
        }

        @Override // io.reactivex.disposables.Disposable
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
