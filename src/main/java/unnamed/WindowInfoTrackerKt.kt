/*
 * Top-level wrappers around the window-layout tracker: getting or creating it for a context,
 * reading its layout stream, and overriding or resetting its decorator.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.annotation.RestrictTo
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowInfoTrackerDecorator
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow

// Only Activity contexts are supported here; any other context is rejected.
public fun windowLayoutInfoFlow(tracker: WindowInfoTracker, context: Context): Flow<WindowLayoutInfo> =
    tracker.windowLayoutInfo(context as? Activity ?: throw NotImplementedError("Must override windowLayoutInfo(context) and provide an implementation."))

/**
 * JvmName keeps the Java-facing name getOrCreate for this function.
 */
@JvmName("getOrCreate")
public fun getOrCreateTracker(context: Context): WindowInfoTracker =
    WindowInfoTracker.getOrCreate(context)

/**
 * RestrictTo limits the decorator override and reset to the library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public fun overrideDecorator(decorator: WindowInfoTrackerDecorator): Unit =
    WindowInfoTracker.overrideDecorator(decorator)

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public fun reset(): Unit =
    WindowInfoTracker.reset()
