/*
 * Builds a channel from a capacity and an overflow strategy, returning a QueueChannel when the
 * strategy is SUSPEND and an OverflowChannel otherwise. Bits of defaultsMask first reset arguments
 * to their defaults, then special capacity values pick their own channel shapes.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class ChannelFactory {
    public static CoroutineChannel createChannel(int capacity, OverflowStrategy onBufferOverflow, Function1 function, int defaultsMask) {
        OverflowStrategy onBufferOverflow2 = OverflowStrategy.SUSPEND;
        // Bit 1 forces capacity to 0 and bit 2 forces SUSPEND, whatever was passed; mask 3
        // therefore always yields QueueChannel(0).
        if ((defaultsMask & 1) != 0) {
            capacity = 0;
        }
        if ((defaultsMask & 2) != 0) {
            onBufferOverflow = onBufferOverflow2;
        }
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity == 0) {
                    if (onBufferOverflow == onBufferOverflow2) {
                        return new QueueChannel(0, function);
                    }
                    // Capacity 0 with any other strategy is widened to a one-slot OverflowChannel.
                    return new OverflowChannel(1, onBufferOverflow, function);
                } else if (capacity != Integer.MAX_VALUE) {
                    return onBufferOverflow == onBufferOverflow2 ? new QueueChannel(capacity, function) : new OverflowChannel(capacity, onBufferOverflow, function);
                } else {
                    return new QueueChannel(Integer.MAX_VALUE, function);
                }
            }
            // Capacity -1 accepts only SUSPEND and then becomes a one-slot channel that drops the
            // oldest element.
            if (onBufferOverflow != onBufferOverflow2) {
                String message = "CONFLATED capacity cannot be used with non-default onBufferOverflow".toString();
                throw new IllegalArgumentException(message);
            }
            return new OverflowChannel(1, OverflowStrategy.DROP_OLDEST, function);
        } else if (onBufferOverflow == onBufferOverflow2) {
            Object marker = QueueChannel.marker;
            Objects.requireNonNull(CoroutineChannel.factory);
            int defaultCapacity = CoroutineChannel.Defaults.capacity;
            return new QueueChannel(defaultCapacity, function);
        } else {
            return new OverflowChannel(1, onBufferOverflow, function);
        }
    }
}
