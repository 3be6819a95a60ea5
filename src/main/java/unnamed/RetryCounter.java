package unnamed;

/**
 * Counts the retries of one repeated request; see {@link RetryOnEmptyFunction}.
 */
public final class RetryCounter {
    public int retryCount;
}
