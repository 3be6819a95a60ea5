/*
 * Holds requests in two maps keyed by DigestUpdatable and returns one of them by flag:
 * alternateRequests when true, mainRequests when false.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RequestRegistry {
    public final Map<DigestUpdatable, Request<?>> mainRequests =
            new HashMap<DigestUpdatable, Request<?>>();
    public final Map<DigestUpdatable, Request<?>> alternateRequests =
            new HashMap<DigestUpdatable, Request<?>>();

    public final Map<DigestUpdatable, Request<?>> getRequests(boolean listForAlternateKeys) {
        return listForAlternateKeys ? alternateRequests : mainRequests;
    }
}
