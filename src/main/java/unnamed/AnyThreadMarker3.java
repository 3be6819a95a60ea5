/*
 * Marker interface carrying @AnyThread and declaring no members of its own.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface AnyThreadMarker3 {}
