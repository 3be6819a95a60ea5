/*
 * Serializes calls into source from any number of threads: a caller that finds no emission in
 * progress sets emitting and delivers directly, while concurrent callers append their signal to
 * queue and return. After onSubscribe or onNext, the emitter drains queued signals until the queue
 * is empty, then clears emitting. Subscribing, isTerminated and hasObservers go straight to
 * source.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

public final class SerializedObserver<T> extends SerializedObservable<T> implements LinkedArrayList.LinkedArrayPredicate<Object> {

    public final Observable2<T> source;

    /**
     * emitting and queue are read and written only inside synchronized(this).
     */
    public boolean emitting;
    public LinkedArrayList<Object> queue;

    /**
     * Volatile so the unlocked checks see a terminal signal without locking; each is rechecked
     * under the lock.
     */
    public volatile boolean done;

    public SerializedObserver(Observable2<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    @Override
    public boolean isTerminated() {
        return source.isTerminated();
    }

    @Override
    public boolean hasObservers() {
        return source.hasObservers();
    }

    /**
     * Repeats because new signals can be queued while a batch is delivered; emitting is cleared in
     * the same locked step that finds the queue empty, so no signal is left waiting.
     */
    public void drainQueue() {
        for (; ; ) {
            LinkedArrayList<Object> list;
            synchronized (this) {
                list = queue;
                if (list == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // Delivery happens outside the lock so source's handlers cannot block other threads
            // from queueing.
            list.forEachWhile(this);
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        boolean cancel = true;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    // Another thread is delivering, so the subscription is queued for that thread
                    // to pass on in order.
                    if (emitting) {
                        LinkedArrayList<Object> queue = this.queue;
                        if (queue == null) {
                            queue = new LinkedArrayList<>(4);
                            this.queue = queue;
                        }
                        queue.add(NotificationLite.disposable(s));
                        return;
                    }

                    emitting = true;
                    cancel = false;
                }
            }
        }
        // A subscription arriving after a terminal signal is disposed instead of forwarded.
        if (cancel) {
            s.dispose();
        } else {
            source.onSubscribe(s);
            drainQueue();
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
                LinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new LinkedArrayList<>(4);
                    this.queue = queue;
                }
                queue.add(t);
                return;
            }

            emitting = true;
        }

        source.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // An error after termination goes to the global RxJava error handler rather than being
        // dropped silently.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                // done is set before the error is queued, so later signals are rejected while the
                // emitter still drains.
                if (emitting) {
                    LinkedArrayList<Object> queue = this.queue;
                    if (queue == null) {
                        queue = new LinkedArrayList<>(4);
                        this.queue = queue;
                    }
                    // The error takes the first slot of the queue.
                    queue.head[0] = NotificationLite.error(t);
                    return;
                }
                reportError = false;
                emitting = true;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }
        source.onError(t);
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
            done = true;
            // Completion is queued behind pending items, so they reach source before it.
            if (emitting) {
                LinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new LinkedArrayList<>(4);
                    this.queue = queue;
                }
                queue.add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }

        source.onComplete();
    }

    @Override
    public boolean test(Object o) {
        return NotificationLite.acceptFull(o, source);
    }
}
