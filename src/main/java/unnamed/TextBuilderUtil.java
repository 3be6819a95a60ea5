/*
 * Holds small shared helpers: a list consumer, an error helper for Compose and two string
 * concatenators that write into a caller's builder.
 */
package unnamed;

import androidx.compose.runtime.ComposerKt;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.KotlinNothingValueException;

public final class TextBuilderUtil implements Consumer {
    public static final TextBuilderUtil INSTANCE = new TextBuilderUtil();

    /**
     * Only casts the argument and reads its size, discarding it; an argument that is not a List
     * throws ClassCastException.
     */
    @Override
    public void accept(Object t) {
        ((List<?>) t).size();
    }

    public static KotlinNothingValueException composeError(String message) {
        // The Compose runtime call reports the error; the returned exception lets callers write
        // throw composeError(...).
        ComposerKt.composeRuntimeError(message.toString());
        return new KotlinNothingValueException();
    }

    /**
     * Appends to the caller's builder, so the result includes anything the builder already held,
     * and the builder stays changed.
     */
    public static String appendStrings(StringBuilder builder, String left, String right) {
        builder.append(left);
        builder.append(right);
        return builder.toString();
    }

    public static String appendFloatAndString(StringBuilder builder, float left, String right) {
        builder.append(left);
        builder.append(right);
        return builder.toString();
    }
}
