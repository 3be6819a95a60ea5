/*
 * Combines IndexedSource with the RxJava Disposable and adds no members of its own.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface DisposableObserver<T> extends IndexedSource<T>, Disposable {
}
