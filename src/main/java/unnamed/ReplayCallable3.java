/*
 * Callable that on each call wraps the stored observable in a new replaying ConnectableObservable,
 * so every caller gets its own replay buffer, which emits only after connect.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;

import java.util.concurrent.Callable;

public final class ReplayCallable3<T> implements Callable<ConnectableObservable<T>> {
    public final Observable<T> source;

    public ReplayCallable3(Observable<T> observable) {
        this.source = observable;
    }

    @Override
    public ConnectableObservable<T> call() throws Exception {
        return this.source.replay();
    }
}
