/*
 * Unchecked Error carrying a message and the throwable that caused it.
 */
package unnamed;

public final class WrappedThrowableError extends Error {

    public WrappedThrowableError(String message, Throwable cause) {
        super(message, cause);
    }
}
