/*
 * Holds state for tracking long ranges: a current range, a pending start and end, a direction
 * flag, and an insertion-ordered map from ranges to values alongside a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.ranges.LongRange;

public final class RangeTracker {

    public LongRange currentRange;

    public Long pendingStart;

    public Long pendingEnd;

    public final boolean ascending;

    public final Map<LongRange, Long> rangeToValue;

    public final List<LongRange> ranges;

    public RangeTracker(boolean ascending) {
        this.ascending = ascending;
        // LinkedHashMap keeps ranges in insertion order.
        this.rangeToValue = new LinkedHashMap<>();
        this.ranges = new ArrayList<>();
    }
}
