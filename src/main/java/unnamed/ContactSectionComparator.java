package unnamed;

import java.util.Comparator;

public class ContactSectionComparator implements Comparator<ContactItem> {

    public ContactSectionComparator(BossShareFundsViewModel viewModel) {
    }

    /**
     * Sorts by ascending section position (the header id), and rows of one section compare as 0.
     */
    @Override
    public int compare(ContactItem lhs, ContactItem rhs) {
        return lhs.getHeader().headerId - rhs.getHeader().headerId;
    }
}
