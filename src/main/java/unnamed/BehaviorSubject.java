package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

/**
 * A subject (Observable2) that keeps the last value: a new subscriber first gets the value emitted
 * last, then the later ones.
 */
public final class BehaviorSubject<T> extends Observable2<T> {

    private final Subject<T> latest = io.reactivex.subjects.BehaviorSubject.<T>create();

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        latest.subscribe(observer);
    }

    @Override
    public boolean hasObservers() {
        return latest.hasObservers();
    }

    @Override
    public boolean isTerminated() {
        return latest.hasComplete() || latest.hasThrowable();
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
