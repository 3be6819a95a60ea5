/*
 * Holds a checked range of 16-bit IDs and a cursor, next, that starts at the lower bound. The
 * constructor throws IllegalArgumentException for any bad bound, so no instance exists with an
 * invalid range.
 */
package unnamed;

public final class BoundedIdRange {
    public final int rangeMin  ;
    public final int rangeMax  ;
    /**
     * Volatile, so a value written by one thread is seen by other threads that read it.
     */
    public volatile int next;



    public BoundedIdRange(final int rangeMin, final int rangeMax) {
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;

        if (!(1 <= rangeMin && rangeMin < 65535)) throw new IllegalArgumentException("rangeMin must be in range 1 - (65536-2)");
        if (!(2 <= rangeMax && rangeMax < 65536)) throw new IllegalArgumentException("rangeMin must be in range 2 - (65536-1)");
        // Example: (1, 65535) passes and next becomes 1, while (5, 5) fails only this check.
        if (!(rangeMin < rangeMax)              ) throw new IllegalArgumentException("rangeMin must be < rangeMax");

        this.next = rangeMin;
    }


}
