/*
 * A growable array of references in which reads past the end return null. A write past the end
 * copies everything into a larger AtomicReferenceArray and publishes it through the volatile
 * field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

public final class ExpandableArray<T> {

    private volatile AtomicReferenceArray<T> array;

    public ExpandableArray(int initialLength) {
        this.array = new AtomicReferenceArray<>(initialLength);
    }

    public final int size() {
        return this.array.length();
    }

    public final T get(int index) {
        AtomicReferenceArray<T> current = this.array;
        return index < current.length() ? current.get(index) : null;
    }

    public final void set(int index, T value) {
        AtomicReferenceArray<T> current = this.array;
        int length = current.length();
        if (index < length) {
            current.set(index, value);
        } else {
            // The new length is the larger of index + 1 and twice the old length: with length 4,
            // set(5) gives 8 and set(20) gives 21; with length 0, set(0) gives 1.
            AtomicReferenceArray<T> expanded = new AtomicReferenceArray<>(RangesKt.coerceAtLeast(index + 1, length * 2));

            for (int i = 0; i < length; ++i) {
                expanded.set(i, current.get(i));
            }

            expanded.set(index, value);
            this.array = expanded;
        }

    }
}
