/*
 * Passes items from the source flowable to a subscriber as far as its requested count allows. Any
 * item that arrives with no outstanding request goes to a consumer instead, which here is the
 * flowable's own empty accept, so such items are dropped. The subscriber asks upstream for
 * everything at subscription and keeps downstream demand in its own AtomicLong value.
 */
package unnamed;

import io.reactivex.internal.util.BackpressureHelper;

import org.reactivestreams.Subscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicLong;

public final class DoOnNextFlowable<T> extends UpstreamFlowable<T, T> implements Consumer<T> {

    public final Consumer<? super T> onNextConsumer;

    public DoOnNextFlowable(Flowable<T> source) {
        super(source);
        // The consumer is this object, so items that arrive without demand reach the empty accept
        // below.
        this.onNextConsumer = this;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new DoOnNextSubscriber<T>(s, onNextConsumer));
    }

    @Override
    public void accept(T t) {
        // intentionally nop
    }

    /**
     * The inherited long is the downstream demand not yet met: request adds to it, and each
     * delivered item subtracts one.
     */
    public static final class DoOnNextSubscriber<T> extends AtomicLong implements TypedSubscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;
        public final Consumer<? super T> onNextAction;

        public Subscription upstream;
        public boolean done;

        public DoOnNextSubscriber(Subscriber<? super T> downstream, Consumer<? super T> onNextAction) {
            this.downstream = downstream;
            this.onNextAction = onNextAction;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // downstream.onSubscribe runs first so demand can be recorded before items flow.
                // Upstream is then asked for unbounded items, and only the demand count decides
                // between delivery and the consumer.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            // done allows at most one terminal event downstream and turns later onNext calls into
            // no-ops.
            done = true;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            // After termination a later error is not sent downstream; it goes to RxJavaPlugins.onError instead.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // Example: after request(2), two items are emitted and the count drops to 0; a third
            // item goes to onNextAction.
            if (get() != 0) {
                downstream.onNext(t);
                BackpressureHelper.produced(this, 1);
            } else {
                try {
                    onNextAction.accept(t);
                } catch (Throwable ex) {
                    // A throwing consumer is reported, the upstream is cancelled, and the error
                    // becomes the terminal event downstream.
                    ErrorReporter.report(ex);
                    cancel();
                    onError(ex);
                }
            }
        }

        @Override
        public void request(long n) {
            // n is added to demand only when SubscriptionHelper.f accepts it.
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this, n);
            }
        }
    }
}
