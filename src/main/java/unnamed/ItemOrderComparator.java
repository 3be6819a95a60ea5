package unnamed;

import java.util.Comparator;

/**
 * Orders invite items by ascending entry sortOrder. The helper argument is not kept.
 */
public class ItemOrderComparator implements Comparator {
    public ItemOrderComparator(InviteListHelper helper) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        InviteContactItem item1 = (InviteContactItem) o1;
        InviteContactItem item2 = (InviteContactItem) o2;
        int diff = item1.entry.sortOrder - item2.entry.sortOrder;
        return diff;
    }
}
