/*
 * Forwards each value to the downstream subscriber and counts it in emitted. The subscription it
 * receives goes to the switchable base class. Cancelling cancels that base subscription first and
 * then the separate upstream subscription given to the constructor.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

public abstract class AbstractCounterSubscriber<T, U> extends SwitchableSubscription implements TypedSubscriber<T> {


    public long emitted;
    public final Subscriber<? super T> downstream;

    public final BaseFlowable<U> otherSource;

    public final Subscription upstream;

    public AbstractCounterSubscriber(Subscriber<? super T> actual, BaseFlowable<U> other, Subscription upstream) {
        super(false);
        this.downstream = actual;
        this.otherSource = other;
        this.upstream = upstream;
    }

    @Override public final void cancel() {
        super.cancel();
        upstream.cancel();
    }

    @Override
    public final void onSubscribe(Subscription s) {
        setSubscription(s);
    }

    @Override
    public final void onNext(T value) {
        emitted++;
        downstream.onNext(value);
    }

}
