/*
 * Maps each error either to a delay Observable or back to the same error, counting attempts in a
 * RetryCounter shared with whoever created this function.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class RetryOnEmptyFunction implements Function {
    public final RetryCounter state;

    public RetryOnEmptyFunction(final RetryCounter state) {
        this.state = state;
    }

    @Override
    public final Object apply(final Object o) {
        RetryCounter state = this.state;
        Throwable e = (Throwable) o;
        // The counter is bumped only after both other checks pass and is never reset here. The
        // seventh empty error makes retryCount 7 and is returned as an error, and errors of any
        // other kind or message pass through without touching the count.
        Objects.requireNonNull(state);
        // Retries an "empty" failure up to 6 times, 500 ms apart
        return e instanceof RuntimeException && "empty".equals(e.getMessage()) && ++state.retryCount <= 6
                ? Observable.timer(500L, TimeUnit.MILLISECONDS) : Observable.error(e);
    }
}
