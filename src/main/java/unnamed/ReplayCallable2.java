/*
 * Defers building a size- and time-bounded replay of an RxJava Observable until call() runs.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class ReplayCallable2<T> implements Callable {
    public final Observable<T> source;
    public final long time;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final int bufferSize;

    public ReplayCallable2(Observable<T> source, int bufferSize, long time, TimeUnit unit, Scheduler scheduler) {
        this.source = source;
        this.bufferSize = bufferSize;
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Object call() throws Exception {
        // replay(bufferSize, time, unit, scheduler) keeps at most bufferSize items and drops those
        // older than time in unit, measured by scheduler's clock; each call builds a new
        // connectable observable.
        return source.replay(bufferSize, time, unit, scheduler);
    }
}
