package unnamed;

import java.util.Comparator;

/**
 * Orders invite items by ascending section (their header's id: the letter's index, 28 for
 * "Other"). The helper argument is not kept.
 */
public class ItemOrderComparator implements Comparator {
    public ItemOrderComparator(InviteViewModel helper) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        InviteContactItem item1 = (InviteContactItem) o1;
        InviteContactItem item2 = (InviteContactItem) o2;
        int diff = item1.header.headerId - item2.header.headerId;
        return diff;
    }
}
