/*
 * A single static concurrent map, shared across the process, that keys DigestUpdatable values by
 * string.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SessionCache {
    public static final ConcurrentMap<String, DigestUpdatable> sessions = new ConcurrentHashMap<>();
}
