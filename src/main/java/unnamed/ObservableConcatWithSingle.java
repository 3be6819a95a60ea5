/*
 * Emits every item of a source Observable and, once the source completes, subscribes to a
 * SingleSource and emits its success value before completing. One ConcatWithSingleObserver is the
 * Observer of the source, the SingleObserver of the single and the Disposable handed downstream;
 * its AtomicReference holds whichever upstream is current. Errors from either stage go straight
 * downstream.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableConcatWithSingle<T> extends UpstreamObservable<T, T> {

    public final SingleSource<? extends T> fallback;

    public ObservableConcatWithSingle(Observable<T> observable, SingleSource<? extends T> singleSource) {
        super(observable);
        this.fallback = singleSource;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new ConcatWithSingleObserver(observer, this.fallback));
    }

    public static final class ConcatWithSingleObserver<T> extends AtomicReference<Disposable> implements Observer<T>, SingleObserver<T>, Disposable {

        public final Observer<? super T> downstream;
        public SingleSource<? extends T> fallback;
        public boolean completed;

        public ConcatWithSingleObserver(Observer<? super T> observer, SingleSource<? extends T> singleSource) {
            this.downstream = observer;
            this.fallback = singleSource;
        }

        @Override
        public void dispose() {
            // Disposes whichever of the source or the single is held at that moment.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            this.completed = true;
            // Drops the finished source's Disposable without disposing it, leaving the slot empty
            // for the single's onSubscribe to fill through setOnce.
            DisposableHelper.replace(this, null);
            SingleSource<? extends T> singleSource = this.fallback;
            // The field is cleared before subscribing so the single is no longer referenced from
            // here.
            this.fallback = null;
            singleSource.subscribe(this);
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // completed keeps downstream from getting a second onSubscribe; the single only
            // updates the shared reference, and downstream already holds this object.
            if (DisposableHelper.setOnce(this, disposable) && !this.completed) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            this.downstream.onNext(t);
            this.downstream.onComplete();
        }
    }
}
