/*
 * Delays connecting a ConnectableObservable until a set number of observers have subscribed. Each
 * subscription goes straight to the source and increments a shared atomic counter. The subscriber
 * that brings the counter to numberOfSubscribers triggers connect with onSubscribe.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observables.ConnectableObservable;

import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableAutoConnect<T> extends Observable<T> {

    public final AtomicInteger connectedCount = new AtomicInteger();
    public final int numberOfSubscribers;
    public final Consumer<? super Disposable> onSubscribe;
    public final ConnectableObservable<? extends T> source;

    public ObservableAutoConnect(ConnectableObservable<? extends T> source, int numberOfSubscribers, Consumer<? super Disposable> onSubscribe) {
        this.source = source;
        this.numberOfSubscribers = numberOfSubscribers;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(observer);
        // The equality test fires connect once: with 2, the second subscriber connects and a third
        // only joins. Subscribing before this check means that observer is attached before
        // emission starts.
        if (this.connectedCount.incrementAndGet() == this.numberOfSubscribers) {
            this.source.connect(this.onSubscribe);
        }
    }
}
