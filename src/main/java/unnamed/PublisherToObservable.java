/*
 * Adapts a Reactive Streams Publisher to an RxJava Observable. Each subscriber gets a
 * PublisherSubscriber that forwards onNext, onError and onComplete and requests every item at
 * once. The same PublisherSubscriber serves as the downstream Disposable, which cancels the
 * upstream Subscription.
 */
package unnamed;

import org.reactivestreams.Subscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Publisher;

/**
 * Wraps a Publisher and exposes it as an Observable, relaying all the events from the upstream
 * Publisher to the downstream {@link io.reactivex.Observer} instance.
 *
 * @param <T> the type of items emitted by the source publisher
 */
public final class PublisherToObservable<T> extends Observable<T> {

    public final Publisher<? extends T> source;

    public PublisherToObservable(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new PublisherSubscriber<T>(observer));
    }

    public static final class PublisherSubscriber<T> implements
            TypedSubscriber<T>, Disposable {
        public final Observer<? super T> observer;

        public Subscription subscription;

        public PublisherSubscriber(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onNext(T t) {
            observer.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            observer.onError(t);
        }

        @Override
        public void onComplete() {
            observer.onComplete();
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // validate refuses a second Subscription, cancelling it and reporting the protocol
            // violation, so only the first one is kept.
            if (SubscriptionHelper.validate(this.subscription, subscription)) {
                this.subscription = subscription;
                // The observer gets its Disposable before any demand is made, so it can dispose
                // before items arrive.
                this.observer.onSubscribe(this);
                // Long.MAX_VALUE means unbounded demand, since an Observable applies no
                // backpressure.
                subscription.request(Long.MAX_VALUE);
            }

        }

        @Override
        public void dispose() {
            subscription.cancel();
            // The CANCELLED marker is what isDisposed compares against by identity.
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }
    }
}
