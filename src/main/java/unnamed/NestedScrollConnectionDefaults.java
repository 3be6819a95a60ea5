/*
 * Static default bodies for NestedScrollConnection callbacks that take the connection as an
 * explicit first argument. Each scroll method returns a zero Offset and each fling method returns
 * a boxed zero Velocity, so a connection using them consumes none of the scroll or fling it is
 * offered. The Default variants forward to the plain ones, and the plain fling methods delegate
 * once more to the Impl methods.
 */
package unnamed;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Velocity;

import kotlin.coroutines.Continuation;

/**
 * Default callbacks of a {@link NestedScrollConnection} that consume nothing.
 */
public final class NestedScrollConnectionDefaults {
    /**
     * Returns a value directly instead of suspending, so the call completes at once and the
     * continuation is not resumed.
     */
    public static Object onPostFling(NestedScrollConnection connection, long consumed, long available, Continuation continuation) {
        return onPostFlingImpl(connection, consumed, available, continuation);
    }

    /**
     * Offsets travel as packed long values; the zero getter returns the packed zero, meaning
     * nothing is consumed on either axis.
     */
    public static long onPostScroll(NestedScrollConnection connection, long consumed, long available, int source) {
        return Offset.Companion.getZero_F1C5BW0();
    }

    public static Object onPreFling(NestedScrollConnection connection, long available, Continuation continuation) {
        return onPreFlingImpl(connection, available, continuation);
    }

    public static long onPreScroll(NestedScrollConnection connection, long available, int source) {
        return Offset.Companion.getZero_F1C5BW0();
    }

    public static Object onPostFlingDefault(NestedScrollConnection connection, long consumed, long available, Continuation continuation) {
        return onPostFling(connection, consumed, available, continuation);
    }

    public static long onPostScrollDefault(NestedScrollConnection connection, long consumed, long available, int source) {
        return onPostScroll(connection, consumed, available, source);
    }

    public static Object onPreFlingDefault(NestedScrollConnection connection, long available, Continuation continuation) {
        return onPreFling(connection, available, continuation);
    }

    public static long onPreScrollDefault(NestedScrollConnection connection, long available, int source) {
        return onPreScroll(connection, available, source);
    }

    public static Object onPostFlingImpl(NestedScrollConnection connection, long consumed, long available,
            Continuation<? super Velocity> continuation) {
        // box_impl wraps the packed zero velocity in an object, since the continuation-style
        // return type is Object.
        return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
    }

    public static Object onPreFlingImpl(NestedScrollConnection connection, long available, Continuation<? super Velocity> continuation) {
        return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
    }
}
