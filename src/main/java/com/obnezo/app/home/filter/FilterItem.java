package com.obnezo.app.home.filter;

/**
 * Holds a filter's type, its position in the sort order and the predicate that decides which items
 * pass.
 */
public class FilterItem<T> {
    public FilterType type;
    public int sortOrder;
    public FilterPredicate<T> predicate;

    public FilterItem(FilterType type, int sortOrder, FilterPredicate<T> predicate) {
        this.type = type;
        this.sortOrder = sortOrder;
        this.predicate = predicate;
    }

    // Two filters are equal when their types match
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterItem) {
            FilterItem other = (FilterItem) obj;
            return this.type == other.type;
        }

        return false;
    }

    /**
     * Decides whether one item passes the filter; true keeps the item.
     */
    public interface FilterPredicate<T> {
        boolean test(T object);
    }

    public enum FilterType {
        BOSS,
        INTERNATIONAL,
        FAVORITES,
        HAS_CALLS,
        HAS_MESSAGES,
        UNREAD,
        PROMOTION,
        GROUPS,
        IMTU_HISTORY
    }
}
