/*
 * Provides static forms of Compose pointer-input helpers, each taking an AwaitPointerEventScope as
 * an explicit first argument. Density conversions forward unchanged to DensityDefaults. The
 * timeout helpers run their block at once with the scope and continuation, and the Bridge methods
 * only forward to their non-bridge twins. awaitPointerEventDefault picks a default pass from a bit
 * mask before calling the scope.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.PointerEventPass;
import androidx.compose.ui.unit.DpRect;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class PointerInputKt {

    /**
     * Returns Compose's packed Size.Zero value without reading the scope.
     */
    public static long getZeroSize(AwaitPointerEventScope scope) {
        return Size.Companion.getZero_NH_jbRc();
    }

    public static Object withTimeout(AwaitPointerEventScope scope, long timeMillis, Function2 block,
            Continuation continuation) {
        // Delegates to invokeScopedBlock, which calls the block immediately; withTimeoutOrNull
        // below does the same through invokeScopedBlockOrNull.
        return invokeScopedBlock(scope, timeMillis, block, continuation);
    }

    public static Object withTimeoutOrNull(AwaitPointerEventScope scope, long timeMillis, Function2 block,
            Continuation continuation) {
        return invokeScopedBlockOrNull(scope, timeMillis, block, continuation);
    }

    public static long getZeroSizeBridge(AwaitPointerEventScope scope) {
        return getZeroSize(scope);
    }

    /**
     * These overloads differ only in the Java type of value, and each forwards unchanged to the
     * DensityDefaults overload of the same shape.
     */
    public static int roundToPx(AwaitPointerEventScope scope, long value) {
        return DensityDefaults.roundToPx(scope, value);
    }

    public static int roundToPx(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.roundToPx(scope, value);
    }

    public static float toDp(AwaitPointerEventScope scope, long value) {
        return DensityDefaults.toDp(scope, value);
    }

    public static float toDp(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.toDp(scope, value);
    }

    public static float toDp(AwaitPointerEventScope scope, int value) {
        return DensityDefaults.toDp(scope, value);
    }

    public static long toDpSize(AwaitPointerEventScope scope, long size) {
        return DensityDefaults.toDpSize(scope, size);
    }

    public static float toPx(AwaitPointerEventScope scope, long value) {
        return DensityDefaults.toPx(scope, value);
    }

    public static float toPx(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.toPx(scope, value);
    }

    public static Rect toRect(AwaitPointerEventScope scope, DpRect rect) {
        return DensityDefaults.toRect(scope, rect);
    }

    public static long toSize(AwaitPointerEventScope scope, long size) {
        return DensityDefaults.toSize(scope, size);
    }

    public static long dpToSp(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.dpToSp(scope, value);
    }

    public static long pxToSp(AwaitPointerEventScope scope, float value) {
        return DensityDefaults.pxToSp(scope, value);
    }

    public static long pxToSp(AwaitPointerEventScope scope, int value) {
        return DensityDefaults.pxToSp(scope, value);
    }

    public static Object withTimeoutBridge(AwaitPointerEventScope scope, long timeMillis, Function2 block,
            Continuation continuation) {
        return withTimeout(scope, timeMillis, block, continuation);
    }

    public static Object withTimeoutOrNullBridge(AwaitPointerEventScope scope, long timeMillis, Function2 block,
            Continuation continuation) {
        return withTimeoutOrNull(scope, timeMillis, block, continuation);
    }

    // Default-argument stub: bit 0 of the mask selects PointerEventPass.Main
    public static Object awaitPointerEventDefault(AwaitPointerEventScope scope, PointerEventPass pass,
            Continuation continuation, int defaultsMask, Object marker) {
        // A non-null marker means a super call with default arguments, which this stub rejects
        // before touching the scope.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: awaitPointerEvent");
        }
        // With defaultsMask 1 or 3 the Main pass replaces the argument; with 0 or 2 the given pass
        // is used.
        return scope.awaitPointerEvent((defaultsMask & 1) != 0 ? PointerEventPass.Main : pass, continuation);
    }

    public static <T> Object invokeScopedBlock(AwaitPointerEventScope scope, long timeMillis,
            Function2<? super AwaitPointerEventScope, ? super Continuation<? super T>, ? extends Object> block,
            Continuation<? super T> continuation) {
        // Calls block once with the scope and the caller's continuation and returns its result
        // unchanged, including Kotlin's suspension marker if the block suspends; the OrNull form
        // below behaves the same.
        return block.invoke(scope, continuation);
    }

    public static <T> Object invokeScopedBlockOrNull(AwaitPointerEventScope scope, long timeMillis,
            Function2<? super AwaitPointerEventScope, ? super Continuation<? super T>, ? extends Object> block,
            Continuation<? super T> continuation) {
        return block.invoke(scope, continuation);
    }
}
