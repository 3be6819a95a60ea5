/*
 * Maps each upstream item to an inner observable and runs those inners one after another, so their
 * values reach the downstream in upstream order. subscribeActual first tries the scalar shortcut,
 * then picks an observer by error mode. The simple observer sits behind a SerialObserver and ends
 * at the first error. The general observer gathers errors in an AtomicThrowable and can hold them
 * until the end. Both buffer upstream items in a queue and emit from a drain loop guarded by an
 * AtomicInteger counter. An active flag marks a running inner; the inner's completion clears the
 * flag and calls drain again.
 */
package unnamed;

import io.reactivex.internal.operators.observable.ObservableScalarXMap;

import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.SimpleQueue;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ConcatMapObservable<T, U> extends UpstreamObservable<T, U> {
    public final Function<? super T, ? extends ObservableSource<? extends U>> mapper;
    public final int bufferSize;
    public final int errorMode;

    public ConcatMapObservable(ObservableSource source, Function mapper, int bufferSize, int errorMode) {
        super(source);
        this.mapper = mapper;
        this.errorMode = errorMode;
        // Raises the buffer size to at least 8, which is passed as the SpscLinkedArrayQueue chunk
        // size. For example, a request of 2 becomes 8.
        this.bufferSize = Math.max(8, bufferSize);
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        // When the source is a scalar callable, the shortcut handles the subscription itself and
        // returns true, so no concat observer is created.
        if (ObservableScalarXMap.tryScalarXMapSubscribe(source, observer, mapper)) {
            return;
        }
        // Mode 1 stops on the first error; mode 3 delays errors until the end
        if (errorMode == 1) {
            SerialObserver<U> serial = new SerialObserver<>(observer);
            source.subscribe(new ConcatMapSimpleObserver<>(serial, mapper, bufferSize));
        } else {
            // Every mode other than 1 uses the general observer, and only mode 3 delays errors.
            // With delayErrors false, an outer error is reported once the running inner ends. With
            // mode 3, errors wait until every queued item has been processed.
            source.subscribe(new ConcatMapObserver<>(observer, mapper, bufferSize, errorMode == 3));
        }
    }

    /**
     * Extends AtomicInteger to act as the drain work counter: only the caller that raises it from
     * 0 runs the loop, and any other caller just adds missed work.
     */
    public static final class ConcatMapObserver<T, R> extends AtomicInteger implements Observer<T>, Disposable {
        public final Observer<? super R> downstream;
        public final Function<? super T, ? extends ObservableSource<? extends R>> mapper;
        /**
         * A single inner observer is reused for every mapped source in turn. Its AtomicReference
         * holds the disposable of the current inner.
         */
        public final ConcatMapInnerObserver<R> inner;
        public final int bufferSize;
        public final boolean delayErrors;

        /**
         * Holds either the fused upstream queue or a new SpscLinkedArrayQueue. It is assigned in
         * onSubscribe, so onNext and drain depend on that call having run first.
         */
        public SimpleQueue<T> queue;

        public Disposable upstream;

        public volatile boolean done;

        public volatile boolean cancelled;

        public final AtomicThrowable errors;

        /**
         * True while an inner source is subscribed. drain polls no new item while it is set, which
         * keeps at most one inner running.
         */
        public volatile boolean active;

        /**
         * Records the fusion mode: 0 when unfused, 1 for synchronous and 2 for asynchronous, as
         * returned by requestFusion.
         */
        public int sourceMode;

        public ConcatMapObserver(Observer<? super R> actual, Function<? super T, ? extends ObservableSource<? extends R>> mapper, int bufferSize, boolean delayErrors) {
            this.downstream = actual;
            this.mapper = mapper;
            this.bufferSize = bufferSize;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.inner = new ConcatMapInnerObserver<R>(actual, this);
        }
        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // Reuse the upstream's own queue when it supports fusion;
                // mode 1 means the queue is already complete, mode 2 fills it asynchronously
                if (d instanceof QueueDisposable) {
                    @SuppressWarnings("unchecked")
                    QueueDisposable<T> qd = (QueueDisposable<T>)d;

                    // Asks for either fusion mode (3). The upstream answers with the mode it
                    // accepts, or 0 for none.
                    int m = qd.requestFusion(3);
                    if (m == 1) {
                        sourceMode = m;
                        queue = qd;
                        // In synchronous mode the queue already holds every item and no onNext
                        // will follow, so done is set and drain runs right away.
                        done = true;

                        downstream.onSubscribe(this);

                        drain();
                        return;
                    }
                    if (m == 2) {
                        sourceMode = m;
                        queue = qd;

                        downstream.onSubscribe(this);

                        return;
                    }
                }

                queue = new SpscLinkedArrayQueue<>(bufferSize);

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Only unfused mode stores the item. In async mode the value is already in the
            // upstream queue, and onNext just triggers a drain.
            if (sourceMode == 0) {
                queue.offer(t);
            }
            drain();
        }

        @Override
        public void onError(Throwable t) {
            // addThrowable fails only after the container has been terminated. Such a late error
            // goes to RxJavaPlugins instead.
            if (ExceptionHelper.addThrowable(errors, t)) {
                done = true;
                drain();
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void dispose() {
            // cancelled is set first, so a drain that runs afterwards stops before polling further
            // items.
            cancelled = true;
            upstream.dispose();
            DisposableHelper.dispose(inner);
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        public void drain() {
            // If another call is already draining, the increment records extra work, and that
            // drain loops again instead of a second loop starting here.
            if (getAndIncrement() != 0) {
                return;
            }

            final Observer<? super R> observer = downstream;
            final SimpleQueue<T> queue = this.queue;
            final AtomicThrowable errors = this.errors;

            for (;;) {
                // Nothing is polled while an inner runs; the pass just decrements the counter. The
                // inner's onComplete or onError restarts the loop.
                if (!active) {

                    if (cancelled) {
                        queue.clear();
                        return;
                    }
                    // Without delayed errors, any error collected so far ends the stream as soon
                    // as no inner is running.
                    if (!delayErrors) {
                        if (errors.get() != null) {
                            queue.clear();
                            cancelled = true;
                            observer.onError(ExceptionHelper.terminate(errors));
                            return;
                        }
                    }

                    // done is read before polling. Only a done that was already set, combined with
                    // an empty poll, proves the stream has finished; a completion arriving after
                    // the poll is seen on a later pass.
                    boolean d = done;
                    T v;

                    try {
                        v = queue.poll();
                    } catch (Throwable ex) {
                        // A failing poll of a fused queue cancels the upstream and reports at
                        // once, merged with any collected errors, whatever delayErrors says.
                        Exceptions.throwIfFatal(ex);
                        cancelled = true;
                        upstream.dispose();
                        ExceptionHelper.addThrowable(errors, ex);
                        observer.onError(ExceptionHelper.terminate(errors));
                        return;
                    }

                    boolean empty = v == null;

                    // Upstream is finished and the queue is empty. Any collected errors are
                    // emitted (the delayed path); otherwise the stream completes.
                    if (d && empty) {
                        cancelled = true;
                        Throwable ex = ExceptionHelper.terminate(errors);
                        if (ex != null) {
                            observer.onError(ex);
                        } else {
                            observer.onComplete();
                        }
                        return;
                    }

                    if (!empty) {
                        ObservableSource<? extends R> p;

                        try {
                            p = mapper.apply(v);
                            Objects.requireNonNull(p, "The mapper returned a null ObservableSource");
                        } catch (Throwable ex) {
                            Exceptions.throwIfFatal(ex);
                            // A mapper exception or a null source cancels everything and reports
                            // immediately, even in delay-errors mode.
                            cancelled = true;
                            upstream.dispose();
                            queue.clear();
                            ExceptionHelper.addThrowable(errors, ex);
                            observer.onError(ExceptionHelper.terminate(errors));
                            return;
                        }

                        // Scalar sources are emitted directly without subscribing
                        if (p instanceof Callable) {
                            R w1;
                            try {
                                @SuppressWarnings("unchecked")
                                Callable<R> c = (Callable<R>)p;
                                w1 = c.call();
                            } catch (Throwable ex) {
                                Exceptions.throwIfFatal(ex);
                                ExceptionHelper.addThrowable(errors, ex);
                                // A failing scalar only records its error. continue skips the
                                // counter decrement, and with delayErrors false the next pass
                                // reports the error.
                                continue;
                            }
                            // A null scalar value emits nothing, and the loop moves on to the next
                            // queued item.
                            if (w1 == null) {
                                continue;
                            }
                            if (!cancelled) {
                                observer.onNext(w1);
                            }
                            continue;
                        }
                        // active is set before subscribing because the inner may complete
                        // synchronously inside subscribe. The drain it calls then only increments
                        // the counter, and this loop continues.
                        active = true;

                        p.subscribe(inner);
                    }
                }
                // Each pass consumes one unit of work. The loop exits only when no new work
                // arrived in the meantime.
                if (decrementAndGet() == 0) {
                    break;
                }
            }
        }

        /**
         * Forwards inner values straight to the downstream. Terminal events go back to the parent,
         * which owns error handling and the next subscription.
         */
        public static final class ConcatMapInnerObserver<R> extends AtomicReference<Disposable> implements Observer<R> {
            public final Observer<? super R> downstream;
            public final ConcatMapObserver<?, R> parent;

            public ConcatMapInnerObserver(Observer<? super R> actual, ConcatMapObserver<?, R> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Uses replace rather than set because the same instance is subscribed to each
                // inner in turn. The previous inner's disposable is swapped out without being
                // disposed.
                DisposableHelper.replace(this, d);
            }

            @Override
            public void onNext(R t) {
                downstream.onNext(t);
            }

            @Override
            public void onError(Throwable t) {
                ConcatMapObserver<?, R> p = parent;
                if (ExceptionHelper.addThrowable(p.errors, t)) {
                    // Without delayed errors, an inner error also cancels the upstream, so no
                    // further items arrive.
                    if (!p.delayErrors) {
                        p.upstream.dispose();
                    }
                    // Clearing active lets drain report the error or move on to the next queued
                    // item.
                    p.active = false;
                    p.drain();
                } else {
                    RxJavaPlugins.onError(t);
                }
            }

            @Override
            public void onComplete() {
                ConcatMapObserver<?, R> p = parent;
                // Completion of an inner releases the slot, and drain subscribes the next mapped
                // source if one is queued.
                p.active = false;
                p.drain();
            }
        }
    }

    /**
     * Stops at the first error from either side. It has no error container: it disposes everything
     * and signals the downstream directly.
     */
    public static final class ConcatMapSimpleObserver<T, U> extends AtomicInteger
    implements Observer<T>, Disposable {

        public final Observer<? super U> downstream;
        public final Function<? super T, ? extends ObservableSource<? extends U>> mapper;
        public final ConcatMapSimpleInnerObserver<U> inner;
        public final int bufferSize;

        public SimpleQueue<T> queue;

        public Disposable upstream;

        public volatile boolean active;

        public volatile boolean cancelled;

        public volatile boolean done;

        public int sourceMode;

        public ConcatMapSimpleObserver(Observer<? super U> actual,
                Function<? super T, ? extends ObservableSource<? extends U>> mapper,
                int bufferSize) {
            this.downstream = actual;
            this.mapper = mapper;
            this.bufferSize = bufferSize;
            this.inner = new ConcatMapSimpleInnerObserver<U>(actual, this);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // Reuse the upstream's own queue when it supports fusion;
                // mode 1 means the queue is already complete, mode 2 fills it asynchronously
                if (d instanceof QueueDisposable) {
                    @SuppressWarnings("unchecked")
                    QueueDisposable<T> qd = (QueueDisposable<T>)d;

                    int m = qd.requestFusion(3);
                    if (m == 1) {
                        sourceMode = m;
                        queue = qd;
                        done = true;

                        downstream.onSubscribe(this);

                        drain();
                        return;
                    }
                    if (m == 2) {
                        sourceMode = m;
                        queue = qd;

                        downstream.onSubscribe(this);

                        return;
                    }
                }

                queue = new SpscLinkedArrayQueue<>(bufferSize);

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // done drops signals that arrive after a terminal event.
            if (done) {
                return;
            }
            if (sourceMode == 0) {
                queue.offer(t);
            }
            drain();
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            // An outer error does not wait for the running inner: the inner and the upstream are
            // disposed before the error is forwarded.
            dispose();

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            drain();
        }

        @Override
        public void dispose() {
            cancelled = true;
            DisposableHelper.dispose(inner);
            upstream.dispose();
            // Clears the queue here only when no drain is running. Otherwise the increment makes
            // the running drain loop again, and its cancelled check clears the queue.
            if (getAndIncrement() == 0) {
                queue.clear();
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            for (;;) {

                // Checked on every pass, even while an inner is active, so cancellation stops the
                // loop without waiting for the inner.
                if (cancelled) {
                    queue.clear();
                    return;
                }

                if (!active) {

                    // done is read before polling, so completion is signalled only when the queue
                    // was empty after done had been seen.
                    boolean d = done;

                    T t;

                    try {
                        t = queue.poll();
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        dispose();
                        queue.clear();
                        downstream.onError(ex);
                        return;
                    }

                    boolean empty = t == null;

                    if (d && empty) {
                        cancelled = true;
                        downstream.onComplete();
                        return;
                    }

                    if (!empty) {

                        ObservableSource<? extends U> o;

                        try {
                            o = mapper.apply(t);
                            Objects.requireNonNull(o, "The mapper returned a null ObservableSource");
                        } catch (Throwable ex) {
                            Exceptions.throwIfFatal(ex);
                            dispose();
                            queue.clear();
                            downstream.onError(ex);
                            return;
                        }


                        // Set before subscribing, so an inner that completes synchronously only
                        // bumps the counter and this loop picks up the next item.
                        active = true;
                        o.subscribe(inner);
                    }
                }

                if (decrementAndGet() == 0) {
                    break;
                }
            }
        }

        /**
         * Passes inner values to the downstream. An error ends the whole stream, and a completion
         * hands control back to the parent's drain.
         */
        public static final class ConcatMapSimpleInnerObserver<U> extends AtomicReference<Disposable> implements Observer<U> {

            public final Observer<? super U> downstream;
            public final ConcatMapSimpleObserver<?, ?> parent;

            public ConcatMapSimpleInnerObserver(Observer<? super U> actual, ConcatMapSimpleObserver<?, ?> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The same instance is reused for each inner; replace swaps in the new disposable
                // without disposing the previous one.
                DisposableHelper.replace(this, d);
            }

            @Override
            public void onNext(U t) {
                downstream.onNext(t);
            }

            @Override
            public void onError(Throwable t) {
                // Any inner error disposes the parent first, which drops the upstream and the
                // queued items before the error is forwarded.
                parent.dispose();
                downstream.onError(t);
            }

            @Override
            public void onComplete() {
                // Clearing active before drain lets the loop poll and subscribe to the next queued
                // item.
                parent.active = false;
                parent.drain();
            }
        }
    }
}
