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
        final CallingPlanItemModel z = (CallingPlanItemModel)o;
        final CallingPlanItemModel z2 = (CallingPlanItemModel)o2;
        long d = 0L;
        final long d2 = ((z.header != null) ? z.header.headerId : 0L);
        if (z2.header != null) {
            d = z2.header.headerId;
        }
        return Long.compare(d2, d);
    }
    
    static {
        instance = new TimestampComparator();
    }
}
