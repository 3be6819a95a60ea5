package unnamed;

import java.util.Comparator;

/**
 * Orders the top-up contact list by the section of each row's header: promo (-2), history (-1),
 * letters A to Z (0 to 25), then Other (28). The sort is stable, so rows keep their order within a
 * section.
 */
public final class ItemSorter implements Comparator<FilterableSectionItem> {
    public static final ItemSorter INSTANCE = new ItemSorter();

    @Override
    public int compare(FilterableSectionItem lhs, FilterableSectionItem rhs) {
        return Integer.compare(lhs.getHeader().sectionId, rhs.getHeader().sectionId);
    }
}
