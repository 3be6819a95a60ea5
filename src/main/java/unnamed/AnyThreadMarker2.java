/*
 * Empty marker interface annotated @AnyThread; it declares no members.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface AnyThreadMarker2 {}
