package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The notification settings' status stream: a hot subject whose subscribers get the updates sent
 * after they subscribed. Updates may come from any thread (the settings screen and the opt-in/out
 * worker), so they are serialized.
 */
public final class StatusSubject<T> extends SerializedObservable<T> {

    private final Subject<T> updates = PublishSubject.<T>create().toSerialized();

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        updates.subscribe(observer);
    }

    @Override
    public boolean hasObservers() {
        return updates.hasObservers();
    }

    @Override
    public boolean isTerminated() {
        return updates.hasComplete() || updates.hasThrowable();
    }

    @Override
    public void onSubscribe(Disposable d) {
        updates.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        updates.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        updates.onError(e);
    }

    @Override
    public void onComplete() {
        updates.onComplete();
    }
}
