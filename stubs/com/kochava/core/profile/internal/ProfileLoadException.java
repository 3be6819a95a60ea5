// Stand-in for the Kochava tracker SDK's ProfileLoadException (Kochava is not served here).
package com.kochava.core.profile.internal;

/** A stored tracker profile could not be loaded. */
public final class ProfileLoadException extends Exception {
    public ProfileLoadException(String message) {
        super(message);
    }

    public ProfileLoadException(Throwable cause) {
        super(cause);
    }
}
