package unnamed;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Subscribes only to run a Single for its side effects (for example refreshing a cache); the value
 * is dropped and a failure is only logged.
 */
public final class IgnoringSingleObserver<T> extends DisposableSingleObserver<T> {
    @Override
    public void onSuccess(T value) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "ignored request failed");
    }
}
