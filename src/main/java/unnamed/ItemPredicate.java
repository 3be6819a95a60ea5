/*
 * RxJava predicate whose behaviour is chosen by a type code: 0 reads the included flag of a
 * FilterableItem, and any other code asks a DeepLinkResult whether it is settings.
 */
package unnamed;

import io.reactivex.functions.Predicate;

public final class ItemPredicate implements Predicate {

    public static final ItemPredicate IS_INCLUDED = new ItemPredicate(0);
    public static final ItemPredicate IS_SETTINGS = new ItemPredicate(1);
    public final int type;

    public ItemPredicate(int type) {
        this.type = type;
    }

    @Override
    public final boolean test(Object item) {
        // The cast follows the type code, so an item of the other class fails with
        // ClassCastException.
        switch (type) {
            case 0:
                return ((FilterableItem) item).included;
            default:
                return ((DeepLinkResult) item).getIsSettings();
        }
    }
}
