/*
 * Operator that wraps each subscriber in SubscribeOnSubscriber. The wrapper extends AtomicBoolean
 * and uses it as its cancelled flag. Once the flag is set, next and complete signals are dropped
 * and errors go to the global RxJava handler, while requests still pass straight upstream. The
 * first cancel schedules a single Cancellation task, which cancels upstream on the scheduler
 * rather than on the caller's thread.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes all signals through and performs the upstream cancellation on the given scheduler.
 */
public final class FlowableUnsubscribeOn<T> extends UpstreamFlowable<T, T> {
    public final Scheduler scheduler;

    public FlowableUnsubscribeOn(Flowable<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SubscribeOnSubscriber<>(s, this.scheduler));
    }

    public static final class SubscribeOnSubscriber<T> extends AtomicBoolean implements TypedSubscriber<T>, Subscription {
        public Subscription upstream;
        public final Subscriber<? super T> downstream;
        public final Scheduler scheduler;

        public SubscribeOnSubscriber(Subscriber<? super T> actual, Scheduler scheduler) {
            this.downstream = actual;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a second subscription, so upstream is set only once, and only then
            // is this wrapper handed downstream as its subscription.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            // compareAndSet lets only the first of any repeated or concurrent cancels schedule the
            // upstream cancel.
            if (compareAndSet(false, true)) {
                this.scheduler.scheduleDirect(new Cancellation());
            }
        }

        @Override
        public void onComplete() {
            if (!get()) {
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            // After cancel, downstream gets no more signals, so the error is sent to the global
            // handler instead of being passed on.
            if (get()) {
                RxJavaPlugins.onError(e);
                return;
            }
            this.downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            if (!get()) {
                this.downstream.onNext(t);
            }
        }

        @Override
        public void request(long n) {
            this.upstream.request(n);
        }

        public final class Cancellation implements Runnable {
            @Override
            public void run() {
                SubscribeOnSubscriber.this.upstream.cancel();
            }
        }
    }
}
