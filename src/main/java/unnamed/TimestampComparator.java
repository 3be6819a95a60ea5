package unnamed;

import java.util.Comparator;

/**
 * Orders items by header timestamp (the header id of a dated header). An item without a header
 * counts as timestamp 0.
 */
public final class TimestampComparator implements Comparator
{
    public static final TimestampComparator instance;
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final CallingPlanItemModel first = (CallingPlanItemModel)o;
        final CallingPlanItemModel second = (CallingPlanItemModel)o2;
        long secondTimestamp = 0L;
        final long firstTimestamp = ((first.header != null) ? first.header.headerId : 0L);
        if (second.header != null) {
            secondTimestamp = second.header.headerId;
        }
        return Long.compare(firstTimestamp, secondTimestamp);
    }
    
    static {
        instance = new TimestampComparator();
    }
}
