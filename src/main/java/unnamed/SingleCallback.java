/*
 * Callback interface with a subscribe hook and three outcome methods: a value, an error, or
 * completion without a value.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface SingleCallback<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);

    void onComplete();
}
