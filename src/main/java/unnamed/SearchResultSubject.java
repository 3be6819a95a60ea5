package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Receives the results of one search (ChatSearchMapper): local and remote results arrive as they
 * are combined, and a late subscriber gets the latest result first.
 */
public final class SearchResultSubject<T> extends Subject<T> {
    public final Subject<T> results = BehaviorSubject.<T>create().toSerialized();

    @Override
    public boolean hasObservers() {
        return results.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return results.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return results.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return results.getThrowable();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        results.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        results.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        results.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        results.onError(e);
    }

    @Override
    public void onComplete() {
        results.onComplete();
    }
}
