/*
 * Reports every window backend as unsupported: isSupported returns false whatever backend is
 * passed.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.window.layout.adapter.WindowBackend;

public final class WindowBackendSupport {

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean isSupported(WindowBackend backend) {
        return false;
    }
}
