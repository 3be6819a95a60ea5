package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * A view model's result stream: a request's result is subscribed into it, and the screen subscribes
 * to it. It keeps the latest result, so a screen that subscribes after the result came still gets
 * it; the view model makes a new one to start over (resetState).
 */
public class SingleLiveEvent<T> extends Subject<T> {
    private final Subject<T> latest = BehaviorSubject.<T>create().toSerialized();

    public SingleLiveEvent() {
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        latest.subscribe(observer);
    }

    @Override
    public boolean hasObservers() {
        return latest.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return latest.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return latest.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return latest.getThrowable();
    }

    @Override
    public void onSubscribe(Disposable d) {
        latest.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        latest.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        latest.onError(e);
    }

    @Override
    public void onComplete() {
        latest.onComplete();
    }
}
