/*
 * A Throwable that reports no message: getMessage always returns null.
 */
package unnamed;

public final class NoMessageException extends Throwable {
    @Override // java.lang.Throwable
    public String getMessage() {
        return null;
    }
}
