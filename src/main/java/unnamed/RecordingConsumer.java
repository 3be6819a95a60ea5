/*
 * Shared state for a Disposable consumer that records what it receives: lists of values and
 * errors, a completion count, a cancelled flag and a CountDownLatch of count 1.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class RecordingConsumer<T, U extends RecordingConsumer<T, U>>
        implements Disposable {

    public final List<T> values = new ResultList<>();

    public final List<Throwable> errors = new ResultList<>();

    public long completions;

    public boolean cancelled;

    public final CountDownLatch latch = new CountDownLatch(1);

}
