package unnamed;

/**
 * Observer of a view model's data stream that is its own disposable: subclasses take the values in
 * onNext; errors are logged and completion needs nothing. Subclasses release the subscription with
 * DisposableHelper.dispose(disposableRef).
 */
public abstract class BaseObserver<T> extends DisposableObserverBase<T> {

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error");
    }

    @Override
    public void onComplete() {
    }
}
