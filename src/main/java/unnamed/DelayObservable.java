/*
 * Holds back each upstream value until a later upstream signal finds it older than the configured
 * time, and drops the values still too young when the upstream terminates. DelayObserver stores
 * each value behind its arrival time in one queue, and every signal, completion and error
 * included, runs drain, which the AtomicInteger it extends lets only one thread run at a time. No
 * timer is scheduled: the scheduler serves only as a clock, so a held value waits for the next
 * signal.
 */
package unnamed;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DelayObservable<T> extends UpstreamObservable<T, T> {
    public final int bufferSize;
    public final boolean delayError;
    public final Scheduler scheduler;
    public final long timeout;
    public final TimeUnit unit;

    public DelayObservable(ObservableSource<T> observableSource, long timeout, TimeUnit timeUnit, Scheduler scheduler, int bufferSize, boolean delayError) {
        super(observableSource);
        this.timeout = timeout;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new DelayObserver<>(observer, this.timeout, this.unit, this.scheduler, this.bufferSize, this.delayError));
    }

    /**
     * The inherited integer counts pending drain requests; zero means no thread is draining.
     */
    public static final class DelayObserver<T> extends AtomicInteger implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public Throwable error;
        public final long delay;
        public volatile boolean disposed;
        public volatile boolean done;
        public final boolean delayError;
        public final Scheduler scheduler;
        public final SpscLinkedArrayQueue<Object> queue;
        public Disposable upstream;
        public final TimeUnit unit;

        public DelayObserver(Observer<? super T> observer, long delay, TimeUnit timeUnit, Scheduler scheduler, int bufferSize, boolean delayError) {
            this.downstream = observer;
            this.delay = delay;
            this.unit = timeUnit;
            this.scheduler = scheduler;
            this.queue = new SpscLinkedArrayQueue<>(bufferSize);
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            Objects.requireNonNull(this.scheduler);
            // each value is queued after its arrival time
            this.queue.offer(this.scheduler.now(this.unit), t);
            drain();
        }

        @Override
        public void onError(Throwable throwable) {
            // error is written before the volatile done flag, so a drain that reads done as true
            // also sees the error.
            this.error = throwable;
            this.done = true;
            drain();
        }

        @Override
        public void onComplete() {
            this.done = true;
            drain();
        }

        @Override
        public void dispose() {
            if (!this.disposed) {
                this.disposed = true;
                this.upstream.dispose();
                // Only when no drain is running does dispose clear the queue itself; a running
                // drain sees disposed and clears it. The counter is not decremented here, so later
                // drain calls never enter the loop.
                if (getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        public void drain() {
            if (getAndIncrement() == 0) {
                Observer<? super T> observer = this.downstream;
                SpscLinkedArrayQueue<Object> spscQueue = this.queue;
                boolean delayErrors = this.delayError;
                TimeUnit timeUnit = this.unit;
                Scheduler currentScheduler = this.scheduler;
                long maxAge = this.delay;
                int missed = 1;
                while (true) {
                    if (this.disposed) {
                        spscQueue.clear();
                        return;
                    }
                    boolean isDone = this.done;
                    // Entries come in pairs, arrival time then value, so peek returns the time of
                    // the oldest value.
                    Long arrivalTime = (Long) spscQueue.peek();
                    boolean empty = arrivalTime == null;
                    Objects.requireNonNull(currentScheduler);
                    // Example with a delay of 5 s: a value queued at 3 s is still held by a drain
                    // at 7 s, since 3 > 7 - 5 = 2, and is released by a drain at 8 s or later.
                    long now = currentScheduler.now(timeUnit);
                    // values that arrived too recently are held back
                    if (!empty && arrivalTime > now - maxAge) {
                        empty = true;
                    }
                    if (isDone) {
                        // With delayError set, termination waits until no aged value is left, so
                        // aged values go out first; the young ones behind them are never emitted.
                        if (delayErrors) {
                            if (empty) {
                                Throwable failure = this.error;
                                if (failure != null) {
                                    observer.onError(failure);
                                    return;
                                } else {
                                    observer.onComplete();
                                    return;
                                }
                            }
                        } else {
                            // Without delayError an error drops every queued value at once, while
                            // plain completion still emits aged values first.
                            Throwable failure = this.error;
                            if (failure != null) {
                                this.queue.clear();
                                observer.onError(failure);
                                return;
                            } else if (empty) {
                                observer.onComplete();
                                return;
                            }
                        }
                    }
                    if (empty) {
                        // Subtracting the requests handled so far leaves those that arrived during
                        // this pass; a nonzero result runs the loop again.
                        missed = addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                    } else {
                        // The first poll removes the arrival time, the second the value.
                        spscQueue.poll();
                        observer.onNext((T) spscQueue.poll());
                    }
                }
            }
        }
    }
}
