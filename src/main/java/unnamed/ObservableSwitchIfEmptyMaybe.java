/*
 * Relays every item and error from a source Observable; when the source completes, it subscribes
 * the same observer object to a fallback Maybe instead of completing downstream. A success from
 * the fallback is emitted as one more item, followed by completion, and an empty fallback just
 * completes. The observer holds the current upstream Disposable in itself, so dispose() cancels
 * the source before the switch and the fallback after it.
 */
package unnamed;

import io.reactivex.MaybeObserver;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSwitchIfEmptyMaybe<T> extends UpstreamObservable<T, T> {
    public final MaybeSource<? extends T> fallback;

    public ObservableSwitchIfEmptyMaybe(Observable<T> source, MaybeSource<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new SwitchIfEmptyObserver<>(observer, this.fallback));
    }

    public static final class SwitchIfEmptyObserver<T> extends AtomicReference<Disposable> implements Observer<T>, MaybeObserver<T>, Disposable {
        public boolean done;
        public final Observer<? super T> downstream;
        public MaybeSource<? extends T> fallback;

        public SwitchIfEmptyObserver(Observer<? super T> actual, MaybeSource<? extends T> fallback) {
            this.downstream = actual;
            this.fallback = fallback;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts a disposable only while the slot is empty. downstream.onSubscribe
            // runs only for the source, because done is already true when the fallback subscribes.
            if (DisposableHelper.setOnce(this, d) && !this.done) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            this.downstream.onNext(value);
            this.downstream.onComplete();
        }

        @Override
        public void onComplete() {
            // done means the fallback is active, so this completion is the fallback's empty
            // result.
            if (this.done) {
                this.downstream.onComplete();
                return;
            }
            // Upstream finished: hand over to the fallback source once
            this.done = true;
            // replace clears the finished source's disposable without disposing it, so setOnce can
            // accept the fallback's; nulling the field ensures the switch happens only once.
            DisposableHelper.replace(this, null);
            MaybeSource<? extends T> f = this.fallback;
            this.fallback = null;
            f.subscribe(this);
        }
    }
}
