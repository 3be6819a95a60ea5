package com.obnezo.app.home.filter;

/**
 * Holds a filter's type, the string resource of its label and the predicate that decides which
 * items pass.
 */
public class FilterItem<T> {
    public FilterType type;
    public int textResId;
    public FilterPredicate<T> predicate;

    public FilterItem(FilterType type, int textResId, FilterPredicate<T> predicate) {
        this.type = type;
        this.textResId = textResId;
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
