package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the request ids sent in the request-id header: time-ordered, unique within the process
 * (the time in milliseconds, a per-process random node number and a sequence), as a hex string.
 */
public final class RequestIdFactory {
    private final long node = new SecureRandom().nextInt(1 << 16);
    private final AtomicLong sequence = new AtomicLong();

    /** A new id for each call. */
    public String generateString() {
        long seq = sequence.getAndIncrement() & 0xFFFFL;
        return Long.toHexString(System.currentTimeMillis()) + String.format("%04x%04x", node, seq);
    }

    /** A new id for each request, like {@link #generateString()}. */
    public String getToken() {
        return generateString();
    }
}
