/*
 * Fetches content through the base loader and turns each attempt into a RetryResult that either
 * carries the fetched data or says how long to wait before the next try. execute records timing
 * and any IOException into readStats, then hands the outcome to buildResult, which asks the
 * ValueFetcher for a CachePolicy. An enabled policy yields a result with zero delay; otherwise the
 * delay is the policy's timeToLiveMillis or, when that is negative, a backoff taken from
 * retryDelays or a fixed table. execute and the retryDelays read both lock on the instance, so
 * attempts on one loader run one at a time.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

@AnyThread
public final class RetryingContentLoader extends RetryLoaderBase {

    public RetryingContentLoader(@NonNull Context context, Uri source, @NonNull UnknownEventValue unknownEventValue) {
        super(context, source, unknownEventValue);
    }

    public final
    RetryResult buildResult(
            int attempt,
            @NonNull ValueFetcher fetchUrlMethod,
            long startTime,
            long elapsed,
            @NonNull JsonStorage readStats,
            boolean didRetrieveContent,
            @NonNull UnknownEventValue returnValue,
            @NonNull JsonStorage returnStats,
            int returnCode) {

        // The fetcher sees the attempt number, whether content was retrieved, and the value, and
        // decides between returning the data now and retrying later.
        CachePolicy cachePolicy = fetchUrlMethod.getCachePolicy(
                attempt,
                didRetrieveContent,
                returnValue
        );
        // The only path that passes returnValue and returnStats on; the delayed results below
        // carry only readStats and the code.
        if (cachePolicy.enabled) {
            return new DelayedRetryResult(
                    true,
                    false,
                    0L,
                    startTime,
                    elapsed,
                    readStats,
                    returnValue,
                    returnStats,
                    returnCode
            );
        }

        // A non-negative timeToLiveMillis is used as the delay directly; only a negative one falls
        // back to the backoff below.
        long delay = cachePolicy.timeToLiveMillis;
        if (delay < 0) {
            long defaultDelay;
            boolean cacheHit = cachePolicy.fromCache;

            // fixed backoff steps when no retry delays are configured
            synchronized (this) {
                // Runs under the instance monitor, which execute already holds when it calls here,
                // so retryDelays is read consistently.
                if (retryDelays == null || retryDelays.length == 0) {
                    // Attempts below 1 count as 1. Example: attempt 0 or 1 waits 7000 ms, attempt
                    // 2 waits 30000 ms, attempt 3 waits 300000 ms, attempt 4 or more waits 1800000
                    // ms.
                    switch (Math.max(1,attempt)) {
                        case 1: defaultDelay = 7000L; break;
                        case 2: defaultDelay = 30000L; break;
                        case 3: defaultDelay = 300000L; break;
                        default: defaultDelay = 1800000L;
                    }
                } else {
                    // Logger2.clamp is given the bounds 0 and length - 1; with retryDelays {1000,
                    // 5000}, attempt 1 asks for index 0 and waits 1000 ms.
                    int i = Logger2.clamp(attempt - 1, 0, retryDelays.length - 1);
                    defaultDelay = retryDelays[i];
                }
            }
            return DelayedRetryResult.withDelay(
                    startTime,
                    elapsed,
                    cacheHit,
                    defaultDelay,
                    readStats,
                    returnCode);
        } else {
            return DelayedRetryResult.withDelay(
                    startTime,
                    elapsed,
                    cachePolicy.fromCache,
                    delay,
                    readStats,
                    returnCode);
        }
    }

    @WorkerThread
    public @NonNull
    synchronized
    RetryResult execute(
            int attempt,
            int timeoutMillis,
            @NonNull ValueFetcher fetchUrlMethod) {

        // One start time feeds both the elapsed value passed to buildResult and the duration
        // written in finally; they come from separate clock reads and can differ slightly.
        final long startTime = System.currentTimeMillis();
        final @NonNull JsonStorage readStats = JsonObjectStore.empty();
        // Defaults that stand when fetch throws, so buildResult always gets non-null value and
        // stats.
        @NonNull UnknownEventValue returnValue = new JsonWrapper("");
        @NonNull JsonStorage returnStats = JsonObjectStore.empty();
        int code;

        try {
            // retrieve the content
            ResultHolder rq = fetch(readStats, timeoutMillis);
            // Missing parts of the fetch result are replaced by empties, and a missing response
            // code becomes 0.
            returnValue = rq.first == null ? new JsonWrapper("") : (UnknownEventValue) rq.first;
            returnStats = rq.second == null ? JsonObjectStore.empty() : (JsonStorage) rq.second;
            // retrieve the response code
            code = rq.third == null ? 0 : (Integer) rq.third;
        } catch (IOException ex) {
            // The message and stack trace go into readStats, each falling back to an empty string,
            // so the stats explain why no content was retrieved.
            String error = StringUtil.orDefault(ex.getMessage(), "");
            ((JsonObjectStore) readStats).setString("error", error);
            ((JsonObjectStore) readStats).setString("stacktrace", StringUtil.orDefault(Log.getStackTraceString(ex), ""));

            // The return expression is evaluated before the finally block runs, so "duration" is
            // written into readStats after this result is built; on the success path the duration
            // is already set when buildResult is called. Exceptions other than IOException
            // propagate after finally records the duration.
            return buildResult(
                    attempt,
                    fetchUrlMethod,
                    startTime,
                    System.currentTimeMillis() - startTime,
                    readStats,
                    false,
                    returnValue,
                    returnStats,
                    0
            );
        } finally {
            // record the duration
            double duration = DurationUtil.toDouble(System.currentTimeMillis() - startTime);
            ((JsonObjectStore) readStats).setDouble("duration", duration);
        }

        // process the data
        return buildResult(
                attempt,
                fetchUrlMethod,
                startTime,
                System.currentTimeMillis() - startTime,
                readStats,
                true,
                returnValue,
                returnStats,
                code
        );
    }
}
