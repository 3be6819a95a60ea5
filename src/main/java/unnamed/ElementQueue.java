/*
 * Pairs an initially empty AudioChunk deque with a minimum and a maximum size, both fixed at
 * construction.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

public final class ElementQueue {
    public final ArrayDeque<AudioChunk> entries;
    public final int maxSize;
    public final int minSize;

    public ElementQueue(int minSize, int maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.entries = new ArrayDeque<>();
    }

}
