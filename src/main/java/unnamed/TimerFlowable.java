/*
 * Emits 0L after the given delay on the given scheduler and then completes. If the subscriber has
 * not requested anything by then, it signals MissingBackpressureException instead. subscribeActual
 * gives the subscriber a TimerSubscription before scheduling. It then stores the scheduled task's
 * Disposable in that subscription, an AtomicReference, so cancel can stop the pending timer.
 * request only records that some positive amount was asked for, since at most one item is ever
 * sent.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.MissingBackpressureException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerFlowable extends Flowable<Long> {

    public final long delay;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public TimerFlowable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> s) {
        TimerSubscription ts = new TimerSubscription(s);
        // onSubscribe comes before scheduling so the subscriber can request or cancel before the
        // timer can fire.
        s.onSubscribe(ts);

        Disposable d = scheduler.scheduleDirect(ts, delay, unit);
        // If the subscriber already cancelled inside onSubscribe, replace finds DISPOSED and
        // disposes the new task instead of storing it.
        DisposableHelper.replace(ts, d);
    }

    public static final class TimerSubscription extends AtomicReference<Disposable>
    implements Subscription, Runnable {

        public final Subscriber<? super Long> downstream;

        /**
         * Volatile because request and run can run on different threads.
         */
        public volatile boolean requested;

        public TimerSubscription(Subscriber<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void request(long n) {
            // validate rejects n <= 0, so only a positive request marks the timer as deliverable.
            if (SubscriptionHelper.validate(n)) {
                requested = true;
            }
        }

        @Override
        public void cancel() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            EmptyDisposable emptyDisposable = EmptyDisposable.INSTANCE;
            // A cancelled subscription skips both onNext and onError.
            if (get() != DisposableHelper.DISPOSED) {
                if (requested) {
                    downstream.onNext(0L);
                    // Swapping in EmptyDisposable drops the finished task, so a later cancel
                    // disposes only the empty placeholder.
                    lazySet(emptyDisposable);
                    downstream.onComplete();
                } else {
                    lazySet(emptyDisposable);
                    downstream.onError(new MissingBackpressureException("Can't deliver value due to lack of requests"));
                }
            }
        }
    }
}
