/*
 * A single-instance observer for every RxJava consumer type that discards all values. On
 * subscription it immediately disposes or cancels what it is given, so an upstream that honours
 * this stops producing. Errors are not swallowed but passed to RxJavaPlugins.onError. As a
 * Disposable or Subscription itself it does nothing and always reports itself disposed.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public enum NoOpSubscriber implements TypedSubscriber<Object>, Observer<Object>, MaybeObserver<Object>, SingleObserver<Object>, CompletableObserver, Subscription, Disposable {
    INSTANCE;

    @Override
    public void onSubscribe(Disposable disposable) {
        disposable.dispose();
    }

    @Override // io.reactivex.disposables.Disposable
    public void dispose() {
    }

    @Override // io.reactivex.disposables.Disposable
    public boolean isDisposed() {
        // Always true, since this object never holds anything live.
        return true;
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void onSubscribe(Subscription streamSubscription) {
        streamSubscription.cancel();
    }

    /**
     * Requests are ignored; nothing is requested from this side, because it cancels on subscribe.
     */
    @Override
    public void request(long j10) {
    }

    @Override
    public void cancel() {
    }

    @Override // io.reactivex.Observer
    public void onNext(Object obj) {
    }

    @Override
    public void onError(Throwable th2) {
        // Errors are handed to RxJavaPlugins.onError rather than being dropped.
        RxJavaPlugins.onError(th2);
    }

    @Override
    public void onComplete() {
    }
}
