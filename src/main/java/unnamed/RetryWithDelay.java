package unnamed;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Function applied to a Flowable. retryCount, delay, delayUnit and resubscribe are fixed at
 * construction, and attempts is the only field that changes.
 */
public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    public final int retryCount;
    public final long delay;
    @NonNull
    public final TimeUnit delayUnit;
    public final boolean resubscribe;
    public int attempts = 0;

    public RetryWithDelay() {
        // Defaults are three retries, a delay of 1000, TimeUnits.DEFAULT as the unit, and
        // resubscribe on.
        this.retryCount = 3;
        this.delay = 1000L;
        this.delayUnit = TimeUnit.MILLISECONDS;
        this.resubscribe = true;
    }

    public RetryWithDelay(int retryCount, long delay, @NonNull TimeUnit timeUnit, boolean resubscribe) {
        this.retryCount = retryCount;
        this.delay = delay;
        this.delayUnit = timeUnit;
        this.resubscribe = resubscribe;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> tFlowable) throws Exception {
        // The input is cast to Flowable, so any other argument type throws ClassCastException.
        return tFlowable.flatMap(new CallbackAdapter8(this, 2));
    }
}
