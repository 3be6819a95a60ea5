/*
 * Wraps an upstream ObservableSource so that each subscriber is reached through a
 * DisposingObserver. The DisposingObserver forwards items unchanged. On completion, error or
 * disposal it swaps both its upstream and downstream references for EmptyComponent before passing
 * the event or the disposal on. Later calls then land on the no-op component, and the chain no
 * longer refers to the original observer or upstream.
 */
package unnamed;

import io.reactivex.internal.util.EmptyComponent;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class DisposeOnCompleteObservable<T> extends UpstreamObservable<T, T> {
    public DisposeOnCompleteObservable(ObservableSource<T> observableSource) {
        super(observableSource);
    }

    @Override // io.reactivex.Observable
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscription gets its own DisposingObserver, which hands itself to the observer as
        // the Disposable in onSubscribe.
        this.source.subscribe(new DisposingObserver<>(observer));
    }

    public static final class DisposingObserver<T> implements Observer<T>, Disposable {
        public Observer<? super T> downstream;
        public Disposable upstream;

        public DisposingObserver(Observer<? super T> observer) {
            this.downstream = observer;
        }

        @Override // io.reactivex.disposables.Disposable
        public void dispose() {
            // The real upstream is saved first because the field is overwritten before dispose is
            // called on it.
            Disposable disposable = this.upstream;
            EmptyComponent noOpComponent = EmptyComponent.INSTANCE;
            this.upstream = noOpComponent;
            this.downstream = noOpComponent;
            disposable.dispose();
        }

        @Override // io.reactivex.disposables.Disposable
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override // io.reactivex.Observer
        public void onComplete() {
            // The downstream is read before the swap, so this terminal event still reaches the
            // real observer, while any later terminal call hits the no-op component.
            Observer<? super T> observer = this.downstream;
            EmptyComponent noOpComponent = EmptyComponent.INSTANCE;
            this.upstream = noOpComponent;
            this.downstream = noOpComponent;
            observer.onComplete();
        }

        @Override // io.reactivex.Observer
        public void onError(Throwable th) {
            Observer<? super T> observer = this.downstream;
            EmptyComponent noOpComponent = EmptyComponent.INSTANCE;
            this.upstream = noOpComponent;
            this.downstream = noOpComponent;
            observer.onError(th);
        }

        @Override // io.reactivex.Observer
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override // io.reactivex.Observer
        public void onSubscribe(Disposable disposable) {
            // validate accepts only the first Disposable; if upstream is already set,
            // DisposableHelper disposes the new one and reports it instead of replacing the old.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
