/*
 * Moves the subscription to a source Flowable onto a Scheduler worker. subscribeActual gives the
 * downstream a SubscribeOnSubscriber as its Subscription and then schedules it. Its run records
 * the worker thread and subscribes upstream. Requests made before the upstream Subscription
 * arrives are summed in requested and drained once it is set. Later requests go upstream directly
 * or through the worker, depending on the stored flag and the calling thread, and terminal signals
 * or cancel dispose the worker.
 */
package unnamed;

import io.reactivex.internal.util.BackpressureHelper;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Publisher;

public final class FlowableSubscribeOn<T> extends UpstreamFlowable<T, T> {
    public final boolean nonScheduledRequests;
    public final Scheduler scheduler;

    public FlowableSubscribeOn(Flowable<T> source, Scheduler scheduler, boolean nonScheduledRequests) {
        super(source);
        this.scheduler = scheduler;
        this.nonScheduledRequests = nonScheduledRequests;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        Scheduler.Worker w = this.scheduler.createWorker();
        SubscribeOnSubscriber<T> sos = new SubscribeOnSubscriber<>(s, w, this.source, this.nonScheduledRequests);
        // onSubscribe comes before scheduling, so the downstream can request or cancel before the
        // source is subscribed; such requests wait in requested.
        s.onSubscribe(sos);
        w.schedule(sos);
    }

    /**
     * The inherited Thread reference holds the worker thread once run starts and stays null until
     * then.
     */
    public static final class SubscribeOnSubscriber<T> extends AtomicReference<Thread> implements TypedSubscriber<T>, Subscription, Runnable {
        public final Subscriber<? super T> downstream;
        public final boolean nonScheduledRequests;
        public Publisher<T> source;
        public final Scheduler.Worker worker;
        public final AtomicReference<Subscription> upstream = new AtomicReference<>();
        public final AtomicLong requested = new AtomicLong();

        /**
         * Issues one request from the worker thread when the caller is on another thread.
         */
        public static final class Request2 implements Runnable {
            public final long n;
            public final Subscription subscription;

            public Request2(Subscription subscription, long n) {
                this.subscription = subscription;
                this.n = n;
            }

            @Override
            public void run() {
                this.subscription.request(this.n);
            }
        }

        public SubscribeOnSubscriber(Subscriber<? super T> actual, Scheduler.Worker worker, Publisher<T> source, boolean nonScheduledRequests) {
            this.downstream = actual;
            this.worker = worker;
            this.source = source;
            // the flag is stored inverted: true means requests go straight upstream
            this.nonScheduledRequests = !nonScheduledRequests;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // setOnce stores only the first Subscription; after that the pending sum is drained so
            // requests made early are not lost.
            if (SubscriptionHelper.setOnce(this.upstream, s)) {
                long r = this.requested.getAndSet(0);
                if (r != 0) {
                    requestUpstream(r, s);
                }
            }
        }

        // Requests directly when allowed or already on the worker thread, otherwise schedules the request
        public void requestUpstream(long n, Subscription s) {
            // A request made on the worker thread itself is sent at once, since it is already
            // running there.
            if (this.nonScheduledRequests || Thread.currentThread() == get()) {
                s.request(n);
            } else {
                this.worker.schedule(new Request2(s, n));
            }
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(this.upstream);
            this.worker.dispose();
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
            this.worker.dispose();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
            this.worker.dispose();
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void request(long n) {
            // validate rejects n of zero or below, so nothing is requested or summed for them.
            if (SubscriptionHelper.validate(n)) {
                Subscription s = this.upstream.get();
                if (s != null) {
                    requestUpstream(n, s);
                    return;
                }
                // Adding caps the sum at Long.MAX_VALUE instead of overflowing.
                BackpressureHelper.add(this.requested, n);
                // A second check covers onSubscribe draining just before the add. getAndSet(0) on
                // both sides sends each amount once: a request of 5 made early leaves 5 in
                // requested, and whichever side swaps it out sends 5.
                s = this.upstream.get();
                if (s != null) {
                    long r = this.requested.getAndSet(0);
                    if (r != 0) {
                        requestUpstream(r, s);
                    }
                }
            }
        }

        @Override
        public void run() {
            // The thread is recorded before subscribing so that requests made during subscription
            // take the direct path.
            lazySet(Thread.currentThread());
            Publisher<T> src = this.source;
            // The source is cleared so the subscriber no longer refers to it after the one
            // subscribe.
            this.source = null;
            src.subscribe(this);
        }
    }
}
