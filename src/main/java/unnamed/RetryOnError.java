/*
 * Turns an upstream error into either a delay signal or a terminal error, counting attempts in the
 * RetryState it is given.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * Retries after five seconds, at most three times; client errors (4xx) are not retried.
 */
public final class RetryOnError implements Function {
    public final RetryState retryCount;

    @Override
    public final Object apply(Object t) {
        RetryState retryCounter = this.retryCount;
        Throwable throwable = (Throwable) t;
        Objects.requireNonNull(retryCounter);
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            if (code >= 400 && code < 500) {
                return Observable.error(throwable);
            }
        }
        // Pre-increment: attempts going 0→1, 1→2 and 2→3 give a timer, and the fourth error makes
        // it 4 and is rethrown. A 4xx error returns above without touching the counter.
        return ++retryCounter.attempts <= 3 ? Observable.timer(5L, TimeUnit.SECONDS) : Observable.error(throwable);
    }

    public RetryOnError(final RetryState retryCounter) {
        retryCount = retryCounter;
    }
}
