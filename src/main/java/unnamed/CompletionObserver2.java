/*
 * Redeclares the three CompletableObserver callbacks without adding anything, so an implementation
 * satisfies both types.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public interface CompletionObserver2 extends CompletableObserver {
    void onComplete();

    void onError(Throwable th);

    void onSubscribe(Disposable disposable);
}
