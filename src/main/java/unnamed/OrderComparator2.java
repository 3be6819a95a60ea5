package unnamed;

import java.util.Comparator;

public class OrderComparator2 implements Comparator<ContactItem> {

    public OrderComparator2(BossShareFundsViewModel viewModel) {
    }

    /**
     * Sorts by ascending section position (the header id), and rows of one section compare as 0.
     */
    @Override
    public int compare(ContactItem lhs, ContactItem rhs) {
        return lhs.getHeader().headerId - rhs.getHeader().headerId;
    }
}
