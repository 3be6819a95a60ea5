/*
 * Wraps a completable source so an action runs once after the subscription ends, whether it
 * completes, fails or is disposed. Each subscriber gets its own observer, which forwards events
 * downstream and uses itself as an atomic integer to run the action only once.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.concurrent.atomic.AtomicInteger;

public final class DisposeOnCompleteCompletable extends Completable {
    public final Action onDispose;
    public final CompletableSource source;

    /**
     * The integer value is 0 until the action has been claimed, then 1.
     */
    public static final class DisposeOnCompleteObserver extends AtomicInteger implements CompletableObserver, Disposable {
        public final CompletableObserver downstream;
        public final Action onDisposeAction;
        public Disposable upstreamDisposable;

        public DisposeOnCompleteObserver(CompletableObserver completableObserver, Action action) {
            this.downstream = completableObserver;
            this.onDisposeAction = action;
        }

        public final void onSubscribe(Disposable disposable) {
            // validate rejects a second subscription, leaving the first upstream in place.
            if (DisposableHelper.validate(this.upstreamDisposable, disposable)) {
                this.upstreamDisposable = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        public final void onComplete() {
            // Downstream hears of completion before the action runs.
            this.downstream.onComplete();
            runOnDispose();
        }

        public final void onError(Throwable e) {
            this.downstream.onError(e);
            runOnDispose();
        }

        public final void dispose() {
            // upstreamDisposable is set in onSubscribe, so dispose and isDisposed need onSubscribe
            // to have happened first.
            this.upstreamDisposable.dispose();
            runOnDispose();
        }

        public final boolean isDisposed() {
            return this.upstreamDisposable.isDisposed();
        }

        // Runs the action at most once, whichever terminal event comes first.
        public void runOnDispose() {
            if (compareAndSet(0, 1)) {
                try {
                    this.onDisposeAction.run();
                } catch (Throwable e) {
                    // An action failure cannot go downstream, which has already terminated or been
                    // disposed, so non-fatal errors go to the global RxJava handler.
                    ErrorReporter.throwIfFatal(e);
                    RxJavaPlugins.onError(e);
                }
            }
        }
    }

    public DisposeOnCompleteCompletable(CompletableSource completableSource, Action action) {
        this.source = completableSource;
        this.onDispose = action;
    }

    @Override
    public void subscribeActual(CompletableObserver completableObserver) {
        this.source.subscribe(new DisposeOnCompleteObserver(completableObserver, this.onDispose));
    }
}
