/*
 * Moves a Flowable's signals onto a Scheduler worker while prefetching a bounded number of items.
 * subscribeActual creates one worker per subscriber and wraps the downstream in a plain or a
 * ValuePredicate-aware subscriber. Both wrappers share BaseObserveOnSubscriber. Upstream signals
 * are queued there, and schedule() uses the inherited atomic counter so that only the call raising
 * it from 0 puts a drain on the worker. run() then chooses one of three drain loops based on the
 * fusion state. Items are requested in batches: bufferSize at subscription, then another batch
 * each time `limit` items (three quarters of bufferSize) have been taken.
 */
package unnamed;

import io.reactivex.internal.util.BackpressureHelper;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.exceptions.MissingBackpressureException;

import java.util.concurrent.atomic.AtomicLong;

public final class FlowableObserveOn<T> extends UpstreamFlowable<T, T> {
    public final Scheduler scheduler;

    public final boolean delayError;

    public final int bufferSize;

    public FlowableObserveOn(Flowable<T> source, Scheduler scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        Scheduler.Worker worker = scheduler.createWorker();

        // A ValuePredicate downstream gets the conditional variant, where only items accepted by
        // matches() count against the downstream request.
        if (observer instanceof ValuePredicate) {
            this.source.subscribe(new ObserveOnConditionalSubscriber<T>(
                    (ValuePredicate<? super T>)observer, worker, delayError, bufferSize));
        } else {
            source.subscribe(new ObserveOnSubscriber<T>(observer, worker, delayError, bufferSize));
        }
    }

    /**
     * Drains to a plain Subscriber; produced holds how many items have been emitted since the last
     * upstream replenish.
     */
    public static final class ObserveOnSubscriber<T> extends BaseObserveOnSubscriber<T> {

        public final Subscriber<? super T> actual;

        public ObserveOnSubscriber(Subscriber<? super T> actual, Scheduler.Worker worker, boolean delayError, int bufferSize) {
            super(worker, delayError, bufferSize);
            this.actual = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate lets only the first subscription through, so the fields below are set only
            // once.
            if (SubscriptionHelper.validate(upstream, s)) {
                this.upstream = s;

                if (s instanceof Handle) {
                    @SuppressWarnings("unchecked")
                    IndexedSource iy = (Handle) s;

                    // mode 1 delivers every value synchronously, mode 2 only signals availability through onNext
                    int m = iy.requestFusion(7);

                    // In mode 1 the source itself becomes the queue and is already complete, so
                    // done is set and nothing is requested upstream; downstream requests alone
                    // drive the draining.
                    if (m == 1) {
                        sourceMode = m;
                        queue = iy;
                        done = true;

                        actual.onSubscribe(this);
                        return;
                    }
                    // In mode 2 the source is polled as the queue but still needs upstream
                    // requests; its onNext calls only trigger a drain.
                    if (m == 2) {
                        sourceMode = m;
                        queue = iy;

                        actual.onSubscribe(this);

                        s.request(bufferSize);

                        return;
                    }
                }

                // Without fusion, a buffer of bufferSize holds the items and exactly bufferSize
                // are requested, so an upstream that honours the request cannot overflow it.
                queue = new SpscArrayQueue<T>(bufferSize);

                actual.onSubscribe(this);

                s.request(bufferSize);
            }
        }

        @Override
        public void runNormal() {
            // missed starts at 1 to match the increment made by schedule(); the outer loop repeats
            // while other threads add work during a pass.
            int missed = 1;

            final Subscriber<? super T> a = actual;
            final SimpleQueue<T> q = queue;

            long e = produced;

            for (;;) {

                long r = requested.get();

                while (e != r) {
                    // done is read before poll, so a done flag followed by an empty poll means no
                    // item can still be on its way.
                    boolean d = done;
                    T v;

                    try {
                        v = q.poll();
                    } catch (Throwable ex) {
                        // A failing poll cancels the upstream, drops the queued items and ends the
                        // stream with onError from the worker thread.
                        ErrorReporter.report(ex);
                        cancelled = true;
                        upstream.cancel();
                        q.clear();

                        a.onError(ex);
                        worker.dispose();
                        return;
                    }

                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);

                    e++;
                    // Example: bufferSize 128 gives limit 96. After 96 emissions, 96 more are
                    // requested upstream, and unless the request is unbounded the outstanding
                    // downstream request is lowered by 96 so that e can restart at 0.
                    if (e == limit) {
                        if (r != Long.MAX_VALUE) {
                            r = requested.addAndGet(-e);
                        }
                        upstream.request(e);
                        e = 0L;
                    }
                }

                // Once the request is used up, a completion or error can still be delivered
                // without waiting for a further request.
                if (e == r) {
                    if (checkTerminated(done, q.isEmpty(), a)) {
                        return;
                    }
                }

                // If the counter still equals missed, no schedule() calls came in during the pass,
                // so progress is saved and the counter is lowered; otherwise the loop runs again
                // with the new count.
                int w = get();
                if (missed == w) {
                    produced = e;
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                } else {
                    missed = w;
                }

            }
        }

        /**
         * Used when the downstream has fused and polls this object itself: each pass sends only a
         * null onNext as an availability signal, and then the terminal event once done is set.
         */
        @Override
        public void runCancel() {
            int missed = 1;

            for (;;) {
                if (cancelled) {
                    return;
                }

                // done is read before signalling; if it becomes true afterwards, the matching
                // schedule() raises the counter, and the loop runs again to deliver the terminal
                // event.
                boolean d = done;

                actual.onNext(null);

                if (d) {
                    cancelled = true;
                    Throwable ex = error;
                    if (ex != null) {
                        actual.onError(ex);
                    } else {
                        actual.onComplete();
                    }
                    worker.dispose();
                    return;
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * Mode 1 drain: the source is already complete, so a null poll means the end and becomes
         * onComplete, and no upstream requests are ever made.
         */
        @Override
        public void runBackfill() {
            int missed = 1;

            final Subscriber<? super T> a = actual;
            final SimpleQueue<T> q = queue;

            long e = produced;

            for (;;) {

                long r = requested.get();

                while (e != r) {

                    T v;

                    try {
                        v = q.poll();
                    } catch (Throwable ex) {
                        ErrorReporter.report(ex);
                        cancelled = true;
                        upstream.cancel();

                        a.onError(ex);
                        worker.dispose();
                        return;
                    }

                    if (cancelled) {
                        return;
                    }

                    if (v == null) {
                        cancelled = true;
                        a.onComplete();
                        worker.dispose();
                        return;
                    }

                    a.onNext(v);

                    e++;
                }

                if (cancelled) {
                    return;
                }

                // With the request met, an empty queue completes at once instead of waiting for a
                // request that could deliver nothing.
                if (q.isEmpty()) {
                    cancelled = true;
                    a.onComplete();
                    worker.dispose();
                    return;
                }

                int w = get();
                if (missed == w) {
                    produced = e;
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                } else {
                    missed = w;
                }

            }
        }

        /**
         * Called by a fused downstream. In source modes other than 1, each returned item counts
         * toward limit, and once limit is reached that many items are requested upstream.
         */
        @Override
        public T poll() throws Exception {
            T v = queue.poll();
            if (v != null && sourceMode != 1) {
                long p = produced + 1;
                if (p == limit) {
                    produced = 0;
                    upstream.request(p);
                } else {
                    produced = p;
                }
            }
            return v;
        }
    }

    /**
     * Variant for a ValuePredicate downstream: consumed counts every item taken, for upstream
     * replenishment, while produced counts only the items that matches() accepted, against the
     * downstream request.
     */
    public static final class ObserveOnConditionalSubscriber<T> extends BaseObserveOnSubscriber<T> {

        public final ValuePredicate<? super T> conditionalActual;

        public long consumed;

        public ObserveOnConditionalSubscriber(ValuePredicate<? super T> actual, Scheduler.Worker worker, boolean delayError, int bufferSize) {
            super(worker, delayError, bufferSize);
            this.conditionalActual = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                this.upstream = s;

                if (s instanceof Handle) {
                    @SuppressWarnings("unchecked")
                    IndexedSource iy = (Handle) s;

                    int mode = iy.requestFusion(7);
                    if (mode == 1) {
                        sourceMode = mode;
                        queue = iy;
                        done = true;

                        conditionalActual.onSubscribe(this);
                        return;
                    } else
                    if (mode == 2) {
                        sourceMode = mode;
                        queue = iy;

                        conditionalActual.onSubscribe(this);

                        s.request(bufferSize);

                        return;
                    }
                }

                queue = new SpscArrayQueue<T>(bufferSize);

                conditionalActual.onSubscribe(this);

                s.request(bufferSize);
            }
        }

        @Override
        public void runNormal() {
            int missed = 1;

            final ValuePredicate<? super T> a = conditionalActual;
            final SimpleQueue<T> q = queue;

            long e = produced;
            long ec = consumed;

            for (;;) {

                long r = requested.get();

                while (e != r) {
                    boolean d = done;
                    T v;

                    try {
                        v = q.poll();
                    } catch (Throwable ex) {
                        ErrorReporter.report(ex);
                        cancelled = true;
                        upstream.cancel();
                        q.clear();

                        a.onError(ex);
                        worker.dispose();
                        return;
                    }

                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    // A rejected item does not use up the downstream request, so another item is
                    // polled in its place.
                    if (a.matches(v)) {
                        e++;
                    }

                    ec++;
                    // Upstream is replenished every limit items taken, whether they were accepted
                    // or not. In this variant e is never reset and requested is never decremented,
                    // so e is compared with the running total of downstream requests.
                    if (ec == limit) {
                        upstream.request(ec);
                        ec = 0L;
                    }
                }

                if (e == r) {
                    if (checkTerminated(done, q.isEmpty(), a)) {
                        return;
                    }
                }

                int w = get();
                if (missed == w) {
                    produced = e;
                    consumed = ec;
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                } else {
                    missed = w;
                }

            }
        }

        @Override
        public void runCancel() {
            int missed = 1;

            for (;;) {
                if (cancelled) {
                    return;
                }

                boolean d = done;

                conditionalActual.onNext(null);

                if (d) {
                    cancelled = true;
                    Throwable ex = error;
                    if (ex != null) {
                        conditionalActual.onError(ex);
                    } else {
                        conditionalActual.onComplete();
                    }
                    worker.dispose();
                    return;
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void runBackfill() {
            int missed = 1;

            final ValuePredicate<? super T> a = conditionalActual;
            final SimpleQueue<T> q = queue;

            long e = produced;

            for (;;) {

                long r = requested.get();

                while (e != r) {

                    T v;

                    try {
                        v = q.poll();
                    } catch (Throwable ex) {
                        ErrorReporter.report(ex);
                        cancelled = true;
                        upstream.cancel();

                        a.onError(ex);
                        worker.dispose();
                        return;
                    }

                    if (cancelled) {
                        return;
                    }

                    if (v == null) {
                        cancelled = true;
                        a.onComplete();
                        worker.dispose();
                        return;
                    }

                    if (a.matches(v)) {
                        e++;
                    }
                }

                if (cancelled) {
                    return;
                }

                if (q.isEmpty()) {
                    cancelled = true;
                    a.onComplete();
                    worker.dispose();
                    return;
                }

                int w = get();
                if (missed == w) {
                    produced = e;
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                } else {
                    missed = w;
                }
            }
        }

        @Override
        public T poll() throws Exception {
            T v = queue.poll();
            if (v != null && sourceMode != 1) {
                // Uses consumed rather than produced, because in this variant produced tracks the
                // downstream request.
                long p = consumed + 1;
                if (p == limit) {
                    consumed = 0;
                    upstream.request(p);
                } else {
                    consumed = p;
                }
            }
            return v;
        }
    }

    /**
     * Holds the upstream side, the queue, the terminal state and the scheduling shared by both
     * variants. The inherited counter read through get, getAndIncrement and addAndGet serves as
     * the drain's work-in-progress count.
     */
    public abstract static class BaseObserveOnSubscriber<T> extends BaseQueueSubscription<T>
    implements TypedSubscriber<T>, Runnable {
        public final Scheduler.Worker worker;

        public final boolean delayError;

        public final int bufferSize;

        /**
         * Replenish threshold of bufferSize minus a quarter: 128 gives 96, 16 gives 12, and 1
         * gives 1 because 1 >> 2 is 0.
         */
        public final int limit;

        public Subscription upstream;

        public SimpleQueue<T> queue;

        public volatile boolean cancelled;
        public volatile boolean done;
        /**
         * Written before the volatile done is set, so a drain that sees done also sees the error.
         */
        public Throwable error;

        /**
         * 0 when there is no fusion, otherwise the mode the upstream granted (1 or 2).
         */
        public int sourceMode;

        /**
         * Set once the downstream has fused with this object; run() then only signals availability
         * through runCancel.
         */
        public boolean outputFused;

        public long produced;

        public final AtomicLong requested;

        public BaseObserveOnSubscriber(Scheduler.Worker worker, boolean delayError, int bufferSize) {
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
            this.requested = new AtomicLong();
            this.limit = bufferSize - (bufferSize >> 2);
        }

        @Override
        public final int requestFusion(int mode) {
            // Only mode 2 is granted; a request without bit 2 gets 0, and the normal queue drain
            // is kept.
            if ((mode & 2) != 0) {
                outputFused = true;
                return 2;
            }
            return 0;
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }
            // In mode 2 the item is already held by the fused source, so t is ignored and only a
            // drain is triggered.
            if (sourceMode == 2) {
                schedule();
                return;
            }
            // A full queue means the upstream sent more than was requested. This is turned into a
            // MissingBackpressureException, which the drain delivers.
            if (!queue.offer(t)) {
                upstream.cancel();
                error = new MissingBackpressureException("Queue is full?!");
                done = true;
            }
            schedule();
        }

        @Override
        public final void onError(Throwable throwable) {
            if (done) {
                // A terminal error that arrives after done is passed to the global RxJavaPlugins
                // handler instead of being dropped.
                RxJavaPlugins.onError(throwable);
                return;
            }
            error = throwable;
            done = true;
            schedule();
        }

        @Override
        public final void onComplete() {
            if (done) {
                return;
            }

            done = true;
            schedule();
        }

        @Override
        public final void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // BackpressureHelper.add caps the total at Long.MAX_VALUE, so repeated requests
                // cannot overflow.
                BackpressureHelper.add(requested, n);
                schedule();
            }
        }

        @Override
        public final void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;

            upstream.cancel();
            worker.dispose();

            // Without output fusion, the increment claims the drain, so the queue is cleared here
            // only when no drain is running; a running drain sees cancelled instead.
            if (!outputFused) {
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        public final void schedule() {
            // Only the call that moves the counter from 0 schedules a run; the others just raise
            // the count, and the running drain picks that up as missed work.
            if (getAndIncrement() != 0) {
                return;
            }
            worker.schedule(this);
        }

        @Override
        public final void run() {
            if (outputFused) {
                runCancel();
            } else
            if (sourceMode == 1) {
                runBackfill();
            } else {
                runNormal();
            }
        }

        public abstract void runNormal();

        public abstract void runCancel();

        public abstract void runBackfill();

        /**
         * Returns true when the drain must stop. With delayError, an error waits until the queue
         * is empty. Otherwise an error is delivered at once and the queued items are dropped.
         * Normal completion always waits for an empty queue.
         */
        public final boolean checkTerminated(boolean d, boolean empty, Subscriber<?> a) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (d) {
                if (delayError) {
                    if (empty) {
                        cancelled = true;
                        Throwable ex = error;
                        if (ex != null) {
                            a.onError(ex);
                        } else {
                            a.onComplete();
                        }
                        worker.dispose();
                        return true;
                    }
                } else {
                    Throwable ex = error;
                    if (ex != null) {
                        cancelled = true;
                        queue.clear();
                        a.onError(ex);
                        worker.dispose();
                        return true;
                    } else
                    if (empty) {
                        cancelled = true;
                        a.onComplete();
                        worker.dispose();
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public final void clear() {
            queue.clear();
        }

        @Override
        public final boolean isEmpty() {
            return queue.isEmpty();
        }
    }
}
