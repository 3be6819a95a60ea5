/*
 * Merges the source Observable with a MaybeSource. Downstream receives every source item plus the
 * Maybe's value if it succeeds, and completes only after both have finished. FallbackObserver
 * listens to both and uses its own AtomicInteger value as a work counter, so only one thread emits
 * at a time. A side that moves the counter from 0 emits directly; otherwise it parks its value
 * (source items in queue, the Maybe's value in item) and the thread holding the counter emits it
 * in drainLoop. An error from either side disposes the other and is delivered once.
 */
package unnamed;

import io.reactivex.internal.fuseable.SimplePlainQueue;

import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.MaybeObserver;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class MaybeFallbackObservable<T> extends UpstreamObservable<T, T> {
    /**
     * Its success value is emitted among the source items; an empty completion only lets the
     * output complete.
     */
    public final MaybeSource<? extends T> fallback;

    /**
     * The counter is nonzero while some thread is emitting; each extra signal adds 1, so the
     * emitter keeps looping until it has accounted for all of them.
     */
    public static final class FallbackObserver<T> extends AtomicInteger implements Observer<T>, Disposable {
        public volatile boolean cancelled;
        public volatile boolean done;
        /**
         * Created on the first contended onNext; only source onNext offers into it, which keeps to
         * the queue's single-producer rule.
         */
        public volatile SimplePlainQueue<T> queue;
        public final Observer<? super T> downstream;
        public T item;
        // 1 while a fallback value waits in item, 2 once it has been emitted or the fallback completed.
        public volatile int state;
        public final FallbackMaybeObserver<T> otherObserver;
        public final AtomicThrowable errors;
        public final AtomicReference<Disposable> upstream;

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this.upstream, d);
        }

        @Override
        public void onNext(T value) {
            // This is the fast path. If decrementAndGet is not 0, other signals arrived during the
            // emit: for example, the Maybe succeeds at the same time and raises the counter to 2,
            // the decrement gives 1, and drainLoop emits the parked value.
            if (compareAndSet(0, 1)) {
                this.downstream.onNext(value);
                if (decrementAndGet() == 0) {
                    return;
                }
            } else {
                SimplePlainQueue<T> q = this.queue;
                if (q == null) {
                    q = new SpscLinkedArrayQueue<>(Observable.bufferSize());
                    this.queue = q;
                }
                q.offer(value);
                if (getAndIncrement() != 0) {
                    return;
                }
            }
            drainLoop();
        }

        @Override
        public void onError(Throwable e) {
            // addThrowable fails once errors has been terminated, so a second error goes to
            // RxJavaPlugins instead of downstream.
            if (ExceptionHelper.addThrowable(this.errors, e)) {
                DisposableHelper.dispose(this.otherObserver);
                drain();
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            // Completion also needs the Maybe to be finished (state 2), which drainLoop checks.
            this.done = true;
            drain();
        }

        public void drain() {
            if (getAndIncrement() == 0) {
                drainLoop();
            }
        }

        public void drainLoop() {
            boolean empty;
            int missed = 1;
            Observer<? super T> downstream2 = this.downstream;
            while (!this.cancelled) {
                // Errors win over pending values: parked items are dropped, and terminate marks
                // errors so that later errors cannot be added.
                if (this.errors.get() != null) {
                    this.item = null;
                    this.queue = null;
                    downstream2.onError(ExceptionHelper.terminate(this.errors));
                    return;
                } else {
                    int st = this.state;
                    if (st == 1) {
                        T v = this.item;
                        this.item = null;
                        this.state = 2;
                        downstream2.onNext(v);
                        st = 2;
                    }
                    // done is read before polling, so seeing it true together with an empty queue
                    // means no further item can arrive.
                    boolean d = this.done;
                    SimplePlainQueue<T> qq = this.queue;
                    Object v2 = qq != null ? qq.poll() : null;
                    if (v2 == null) {
                        empty = true;
                    } else {
                        empty = false;
                    }
                    if (d && empty && st == 2) {
                        this.queue = null;
                        downstream2.onComplete();
                        return;
                    } else if (empty) {
                        // Subtracts the signals this pass has handled; a nonzero result means more
                        // arrived, so the loop runs again.
                        missed = addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                    } else {
                        downstream2.onNext((T) v2);
                    }
                }
            }
            this.item = null;
            this.queue = null;
        }

        public FallbackObserver(Observer<? super T> downstream2) {
            this.downstream = downstream2;
            this.upstream = new AtomicReference<>();
            this.otherObserver = new FallbackMaybeObserver<>(this);
            this.errors = new AtomicThrowable();
        }

        @Override
        public void dispose() {
            this.cancelled = true;
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this.otherObserver);
            // If a drain is running, it will see cancelled and clear the references itself. Either
            // way the counter stays raised, so later signals never start a new drain.
            if (getAndIncrement() == 0) {
                this.queue = null;
                this.item = null;
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.upstream.get());
        }

        public static final class FallbackMaybeObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T> {
            public final FallbackObserver<T> parent;

            public FallbackMaybeObserver(FallbackObserver<T> parent2) {
                this.parent = parent2;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onSuccess(T value) {
                FallbackObserver<T> p = this.parent;
                // Same fast path as onNext. state becomes 2 only after the emit, and drainLoop is
                // then entered while holding the counter, so it can emit anything queued
                // meanwhile, release the counter, or complete.
                if (p.compareAndSet(0, 1)) {
                    p.downstream.onNext(value);
                    p.state = 2;
                } else {
                    p.item = value;
                    p.state = 1;
                    if (p.getAndIncrement() != 0) {
                        return;
                    }
                }
                p.drainLoop();
            }

            @Override
            public void onError(Throwable e) {
                FallbackObserver<T> p = this.parent;
                if (ExceptionHelper.addThrowable(p.errors, e)) {
                    DisposableHelper.dispose(p.upstream);
                    p.drain();
                    return;
                }
                RxJavaPlugins.onError(e);
            }

            @Override
            public void onComplete() {
                FallbackObserver<T> parent2 = this.parent;
                // An empty Maybe counts as finished with no value.
                parent2.state = 2;
                parent2.drain();
            }
        }
    }

    public MaybeFallbackObservable(Observable<T> source, MaybeSource<? extends T> fallback2) {
        super(source);
        this.fallback = fallback2;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        FallbackObserver<T> parent = new FallbackObserver<>(observer);
        // Downstream gets the disposable before either source is subscribed. The source is
        // subscribed first, so its synchronous items come before the Maybe's value.
        observer.onSubscribe(parent);
        this.source.subscribe(parent);
        this.fallback.subscribe(parent.otherObserver);
    }
}
