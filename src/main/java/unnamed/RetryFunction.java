package unnamed;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import retrofit2.HttpException;

/**
 * RetryOnErrorMapper's step for each failure: an unauthorized answer (HTTP 401) refreshes the
 * session's access token and tries again, once per mapper; any other failure ends the work.
 */
public final class RetryFunction implements Function<Throwable, Publisher<?>> {
    public final RetryOnErrorMapper owner;

    public RetryFunction(RetryOnErrorMapper owner) {
        this.owner = owner;
    }

    @Override
    public Publisher<?> apply(Throwable error) {
        if (error instanceof HttpException && ((HttpException) error).code() == 401 && owner.retryCount < 1) {
            owner.retryCount++;
            return owner.handler.refreshAuth().andThen(Flowable.just(owner.retryCount));
        }
        return Flowable.error(error);
    }
}
