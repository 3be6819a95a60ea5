package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Observer of a view model's data stream that is its own disposable: subclasses take the values in
 * onNext; errors are logged. A stream that has ended (error or completion) counts as disposed, so a
 * view model's pending-load checks (isDisposed) see the load as done. Subclasses release the
 * subscription earlier with DisposableHelper.dispose(disposableRef).
 */
public abstract class BaseObserver<T> extends DisposableObserverBase<T> {

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error");
        DisposableHelper.dispose(disposableRef);
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(disposableRef);
    }
}
