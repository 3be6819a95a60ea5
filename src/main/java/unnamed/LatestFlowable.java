/*
 * Passes on a source Flowable while holding at most one undelivered item. Upstream is asked for
 * everything, each new item overwrites the one not yet sent, and downstream requests decide when
 * the held item goes out. All emission happens in drain. The AtomicInteger counter lets only one
 * caller run drain at a time; other callers just raise the count so the running loop repeats.
 * Terminal events set done and go through the same loop.
 */
package unnamed;

import io.reactivex.internal.util.BackpressureHelper;

import org.reactivestreams.Subscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Flowable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestFlowable<T> extends UpstreamFlowable<T, T> {
    public LatestFlowable(Flowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        this.source.subscribe(new LatestSubscriber<>(s));
    }

    public static final class LatestSubscriber<T> extends AtomicInteger implements TypedSubscriber<T>, Cancellable {
        public volatile boolean cancelled;
        public final Subscriber<? super T> downstream;
        public volatile boolean done;
        public Throwable error;
        public final AtomicReference<T> queue = new AtomicReference<>();
        public final AtomicLong requested = new AtomicLong();
        public Cancellable upstream;

        public LatestSubscriber(Subscriber<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Cancellable s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
                // Unbounded upstream demand works here because items never queue beyond the single
                // slot.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            // Overwrites any unsent item. For example, with no requests pending, A then B leave
            // only B, which the next request(1) delivers.
            this.queue.lazySet(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            // error is written before the volatile done, so a drain that sees done also sees the
            // error.
            this.error = t;
            this.done = true;
            drain();
        }

        @Override
        public void onComplete() {
            this.done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this.requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.cancel();
                // If no drain is running, the slot is cleared here; the counter stays raised, so
                // later drain calls return at once.
                if (getAndIncrement() == 0) {
                    this.queue.lazySet(null);
                }
            }
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }
            Subscriber<? super T> a = this.downstream;
            AtomicLong r = this.requested;
            AtomicReference<T> q = this.queue;
            int missed = 1;
            do {
                long e = 0L;
                // e counts the items sent this round; the loop stops at the requested amount or
                // when the slot is empty.
                while (e != r.get()) {
                    boolean d = this.done;
                    T o = q.getAndSet(null);
                    boolean empty = o == null;
                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }
                    if (empty) {
                        break;
                    }
                    a.onNext(o);
                    e++;
                }
                // When demand is used up, termination is still checked, so completion is signaled
                // without waiting for another request.
                if (e == r.get()) {
                    boolean d2 = this.done;
                    boolean empty = q.get() == null;
                    if (checkTerminated(d2, empty, a, q)) {
                        return;
                    }
                }
                if (e != 0L) {
                    BackpressureHelper.produced(r, e);
                }
                // Subtracts the passes already handled; a nonzero result means drain was called
                // meanwhile, so the loop runs again.
                missed = addAndGet(-missed);
            } while (missed != 0);
        }

        public boolean checkTerminated(boolean d, boolean empty, Subscriber<?> a, AtomicReference<T> q) {
            if (this.cancelled) {
                q.lazySet(null);
                return true;
            } else if (!d) {
                return false;
            } else {
                // An error is delivered at once and drops any held item, while plain completion
                // waits until the held item has been sent.
                Throwable e = this.error;
                if (e != null) {
                    q.lazySet(null);
                    a.onError(e);
                    return true;
                } else if (!empty) {
                    return false;
                } else {
                    a.onComplete();
                    return true;
                }
            }
        }
    }
}
