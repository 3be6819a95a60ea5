/*
 * Functional interface that builds a BytesCipher from a context and a KeyWrapper and may throw any
 * exception.
 */
package unnamed;

import android.content.Context;

@FunctionalInterface
public interface SessionFactory2 {
    BytesCipher createSession(Context context, KeyWrapper keyWrapper) throws Exception;
}
