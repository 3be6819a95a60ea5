/*
 * Adapts a Completable source into a Flowable that emits no items. Each subscription wraps the
 * subscriber in an RxJava observer and subscribes it to the source, so only completion or an error
 * reaches the subscriber.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import io.reactivex.internal.observers.SubscriberCompletableObserver;

import io.reactivex.CompletableSource;
import io.reactivex.Flowable;

public final class CompletableToFlowable<T> extends Flowable<T> {

    public final CompletableSource source;

    public CompletableToFlowable(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        SubscriberCompletableObserver observer = new SubscriberCompletableObserver<>(subscriber);
        source.subscribe(observer);
    }
}
