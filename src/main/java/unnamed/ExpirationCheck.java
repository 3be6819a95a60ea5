/*
 * Contract for testing expiry against a timeout given in milliseconds.
 */
package unnamed;

public interface ExpirationCheck {
    boolean isExpired(long timeoutMillis);
}
