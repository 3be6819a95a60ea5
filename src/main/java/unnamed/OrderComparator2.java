package unnamed;

import java.util.Comparator;

public class OrderComparator2 implements Comparator<ContactItem> {

    public OrderComparator2(BossShareFundsViewModel viewModel) {
    }

    /**
     * Sorts by ascending item position, and equal positions compare as 0.
     */
    @Override
    public int compare(ContactItem lhs, ContactItem rhs) {
        return lhs.item.position - rhs.item.position;
    }
}
