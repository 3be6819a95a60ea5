/*
 * Each call builds a new replay ConnectableObservable over source that buffers at most bufferSize
 * items; it is returned unconnected, so nothing subscribes until connect is called.
 */
package unnamed;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public final class ReplayCallable<T> implements Callable {
    public final int bufferSize;
    public final Observable<T> source;

    public ReplayCallable(Observable<T> source, int bufferSize) {
        this.source = source;
        this.bufferSize = bufferSize;
    }

    @Override
    public Object call() throws Exception {
        return this.source.replay(this.bufferSize);
    }
}
