package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A hot stream of events that the owner pushes with onNext: each subscriber gets the events sent
 * after it subscribed (no replay of earlier ones). Built with a plain constructor, as the holders
 * create it in field initialisers.
 */
public final class EventSubject<T> extends Subject<T> {

    private final PublishSubject<T> events = PublishSubject.create();

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        events.subscribe(observer);
    }

    @Override
    public boolean hasObservers() {
        return events.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return events.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return events.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return events.getThrowable();
    }

    @Override
    public void onSubscribe(Disposable d) {
        events.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        events.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        events.onError(e);
    }

    @Override
    public void onComplete() {
        events.onComplete();
    }
}
