/*
 * Signals from several threads reach the wrapped BaseFlowable one at a time. The thread that finds
 * emitting false delivers directly. Other threads append to queue, and the emitting thread drains
 * the queue until it is empty before clearing the flag. Subscribers are handed straight to the
 * wrapped processor. Once a terminal signal is accepted, done turns away all later signals.
 */
package unnamed;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Safely emit events to a downstream observer and use a queue-line mechanism
 * when events are emitted in parallel from multiple threads.
 *
 * @param <T> the value type
 */
public final class SerializedProcessor<T> extends BaseFlowable<T> {

    public final BaseFlowable<T> downstream;

    /**
     * emitting and queue are touched only under the lock. done is volatile, so callers can skip
     * the lock after termination.
     */
    public boolean emitting;
    public AppendOnlyLinkedArrayList<Object> queue;

    public volatile boolean done;

    public SerializedProcessor(BaseFlowable<T> processor) {
        this.downstream = processor;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> t) {
        downstream.subscribe(t);
    }

    @Override
    public void onSubscribe(Subscription s) {
        boolean cancel = true;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            // Created only under contention, with linked array chunks of 4.
                            q = new AppendOnlyLinkedArrayList<>(4);
                            queue = q;
                        }
                        // Wrapped as a notification so the drain replays it to downstream's
                        // onSubscribe in order with the other signals.
                        q.add(new StreamNotification.SubscriptionNotification(s));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        }

        // a subscription arriving after termination is cancelled right away
        if (cancel) {
            s.cancel();
        } else {
            downstream.onSubscribe(s);

            // Delivers whatever other threads queued while downstream.onSubscribe was running.
            drainQueue();
        }
    }

    public void drainQueue() {
        // Each pass swaps the queue out under the lock and replays it outside. emitting is cleared
        // only when a pass finds no queue, so nothing queued in the meantime is lost.
        for (; ; ) {
            AppendOnlyLinkedArrayList<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.replay(downstream);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.add(t);
                return;
            }

            emitting = true;
        }

        // Delivered outside the lock, so concurrent onNext calls queue behind this one instead of
        // calling downstream at the same time.
        downstream.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // A second terminal error goes to RxJavaPlugins.onError and never reaches downstream.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }

        boolean reportError = false;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                // Setting done under the lock makes later onNext and onComplete calls return
                // early.
                done = true;

                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(4);
                        queue = q;
                    }
                    // the error takes the first slot of the queue
                    q.head[0] = new StreamNotification.ErrorNotification(t);
                    return;
                }
                emitting = true;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // If another thread is emitting, completion is queued and that thread's drain delivers
            // it after the earlier queued items.
            done = true;

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.add(StreamNotification.COMPLETE);
                return;
            }
            emitting = true;
        }

        // No drain follows, because once done is set no new signal can enter the queue.
        downstream.onComplete();
    }
}
