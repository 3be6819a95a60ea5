package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Callback for work that completes or fails without producing a value.
 */
public interface CompletionObserver2 {
    void onComplete();

    void onError(Throwable th);

    void onSubscribe(Disposable disposable);
}
