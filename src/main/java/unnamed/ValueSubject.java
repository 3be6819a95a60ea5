package unnamed;

import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * A stream that keeps its latest value: a subscriber gets that value first, then every later one.
 * The holders read the value directly (getValue) to decide whether a load is needed, and create it
 * with a plain constructor in field initialisers.
 */
public class ValueSubject<T> extends Subject<T> {

    private final BehaviorSubject<T> latest = BehaviorSubject.create();

    public ValueSubject() {
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        latest.subscribe(observer);
    }

    /** The latest value, or null when none was sent yet or the stream has ended. */
    @Nullable
    public T getValue() {
        return latest.getValue();
    }

    public boolean hasValue() {
        return latest.hasValue();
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
    public synchronized void onNext(T t) {
        latest.onNext(t);
    }

    @Override
    public synchronized void onError(Throwable e) {
        latest.onError(e);
    }

    @Override
    public synchronized void onComplete() {
        latest.onComplete();
    }
}
