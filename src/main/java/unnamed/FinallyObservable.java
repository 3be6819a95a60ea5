/*
 * Wraps an upstream source so that an action runs after the stream ends with an error or
 * completion, or is disposed. Each subscription wraps the observer in a FinallyObserver, which
 * forwards every signal downstream and then calls runFinally. Its compare-and-set on inherited
 * state lets only the first of those triggers run the action. When upstream offers a fusable
 * queue, fusion requests and queue calls are passed through to it.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

public final class FinallyObservable<T> extends UpstreamObservable<T, T> {
    public final Action onFinally;

    public FinallyObservable(ObservableSource<T> upstream, Action onFinally) {
        super(upstream);
        this.onFinally = onFinally;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new FinallyObserver<T>(observer, onFinally));
    }

    public static final class FinallyObserver<T> extends OfferUnsupportedSubscriber<T> implements Observer<T> {
        public final Observer<? super T> downstream;
        public final Action onFinally;
        public Disposable upstream;
        public FusableQueueDisposable<T> queue;
        public boolean fusedDone;

        public FinallyObserver(Observer<? super T> actual, Action onFinally) {
            this.downstream = actual;
            this.onFinally = onFinally;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second Disposable while one is already set, so only the first
            // subscription is kept and passed on.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                // Keeps the queue view so that mapIndex, poll, isEmpty and clear can delegate to
                // upstream.
                if (d instanceof FusableQueueDisposable) {
                    this.queue = (FusableQueueDisposable<T>) d;
                }

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
            // The action runs only after downstream has seen the terminal signal.
            runFinally();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
            runFinally();
        }

        @Override
        public void dispose() {
            upstream.dispose();
            // Cancelling before termination still runs the action.
            runFinally();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        // runs the action at most once
        public void runFinally() {
            if (compareAndSet(0, 1)) {
                try {
                    onFinally.run();
                } catch (Throwable ex) {
                    // Errors thrown by the action go to checkFatal and then ErrorReporter; they
                    // never reach downstream.
                    RxPlugins.checkFatal(ex);
                    ErrorReporter.report(ex);
                }
            }
        }

        // fusion is refused when bit 4 is requested; mode 1 means the queue finishes synchronously
        @Override
        public int mapIndex(int requestedMode) {
            FusableQueue simpleQueue = this.queue;
            if (simpleQueue != null && (requestedMode & 4) == 0) {
                int m = simpleQueue.mapIndex(requestedMode);
                if (m != 0) {
                    // For example, a returned 1 sets fusedDone while a returned 2 leaves it false,
                    // because only in mode 1 does a null from poll mark the end.
                    fusedDone = m == 1;
                }
                return m;
            }
            return 0;
        }

        @Override
        public T poll() throws Exception {
            T v = queue.poll();
            // In synchronous fusion the end is signalled by a null poll, so the action runs here.
            if (v == null && fusedDone) {
                runFinally();
            }
            return v;
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public void clear() {
            queue.clear();
        }
    }
}
