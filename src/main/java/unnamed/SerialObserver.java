/*
 * The first thread to take the lock delivers its event directly, then replays whatever other
 * threads queued in the meantime, so downstream never sees overlapping calls. An error jumps ahead
 * of queued items, while completion waits behind them. onSubscribe must run first, because
 * dispose, isDisposed and null handling all use upstream.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Serializes calls to the wrapped observer, queueing events that arrive while another emission is in progress.
 */
public final class SerialObserver<T> implements Observer<T>, Disposable {

    public final Observer<? super T> downstream;

    public Disposable upstream;

    /**
     * Acts as the emitting flag: it is true while some thread is delivering to downstream, and it
     * stays true after a terminal event.
     */
    public boolean done;

    public LinkedArrayList<Object> queue;

    /**
     * Volatile so that the unlocked early checks see termination; each of those checks is repeated
     * under the lock.
     */
    public volatile boolean terminated;

    public SerialObserver(Observer<? super T> downstream)
    {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable value)
    {
        // validate accepts only the first non-null Disposable and disposes any later one.
        // Downstream gets this wrapper as its Disposable.
        if (DisposableHelper.validate(upstream, value)) {
            upstream = value;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T value)
    {
        if (terminated) {
            return;
        }
        // A null item disposes upstream and becomes an error, so the stream ends instead of
        // passing null on.
        if (value == null) {
            upstream.dispose();
            onError(new NullPointerException(
                    "onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            // Another thread is emitting, so the item is queued for that thread to deliver, and
            // the queue is created on first use.
            if (done) {
                LinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new LinkedArrayList<Object>(4);
                    this.queue = queue;
                }
                queue.add(value);
                return;
            }
            done = true;
        }
        downstream.onNext(value);
        // Replay loop: take the whole queue and clear it under the lock, then deliver outside the
        // lock. Repeat until a check finds no queue and clears the emitting flag.
        for (;;) {
            LinkedArrayList<Object> queue;
            synchronized (this) {
                queue = this.queue;
                if (queue == null) {
                    done = false;
                    return;
                }
                this.queue = null;
            }

            Observer<? super T> downstream = this.downstream;
            // Chunks hold four items; slot 4 links to the next chunk
            Object[] array = queue.head;
            while (array != null) {
                for (int index = 0; index < 4; index++) {
                    Object item = array[index];
                    if (item == null) {
                        break;
                    }
                    // acceptFull returns true for an error or a completion, which ends the drain
                    // with done still true.
                    if (NotificationLite.acceptFull(item, downstream)) {
                        return;
                    }
                }
                array = (Object[]) array[4];
            }
        }
    }

    @Override
    public void onError(Throwable e)
    {
        if (terminated) {
            RxJavaPlugins.onError(e);
            return;
        }
        boolean callOnError;
        synchronized (this) {
            if (terminated) {
                callOnError = true;
            } else
            if (done) {
                terminated = true;
                LinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new LinkedArrayList<Object>(4);
                    this.queue = queue;
                }
                // Writing slot 0 puts the error before any queued items, so the emitting thread
                // delivers it first and stops. Any item it overwrites or that follows it is
                // dropped.
                queue.head[0] = NotificationLite.error(e);
                return;
            } else {
                terminated = true;
                done = true;
                callOnError = false;
            }
        }
        if (callOnError) {
            RxJavaPlugins.onError(e);
            return;
        }
        downstream.onError(e);
    }

    @Override
    public void onComplete()
    {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            if (done) {
                LinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new LinkedArrayList<Object>(4);
                    this.queue = queue;
                }
                // Completion is appended at the end, so items already queued are delivered before
                // it.
                queue.add(NotificationLite.COMPLETE);
                terminated = true;
                return;
            }
            terminated = true;
            done = true;
        }
        downstream.onComplete();
    }

    @Override
    public void dispose()
    {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed()
    {
        return upstream.isDisposed();
    }
}
