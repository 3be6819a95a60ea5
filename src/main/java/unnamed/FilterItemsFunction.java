/*
 * RxJava Function that filters list items by the filters selected in the owning view model's
 * filter adapter. With none selected the list passes through unchanged. Otherwise only contact
 * rows whose call satisfies every selected filter's predicate are kept, in their original order.
 */
package unnamed;

import com.obnezo.app.home.filter.FilterItem;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterItemsFunction implements Function<List<BaseFlexibleItem>, List<BaseFlexibleItem>> {
    public final ContactsListViewModel owner;

    public FilterItemsFunction(ContactsListViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final List<BaseFlexibleItem> apply(List<BaseFlexibleItem> list) {
        ContactsListViewModel filterViewModel2 = owner;
        list.size();
        // With no selection the same list object is returned, not a copy.
        if (!filterViewModel2.filterAdapter.getSelectedItems().isEmpty()) {
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BaseFlexibleItem baseFlexibleItem = (BaseFlexibleItem) it.next();

                    // When any filter is active, items that are not contact rows are dropped.
                    if (baseFlexibleItem instanceof BaseContactItem) {
                        BaseContactItem baseContactItem = (BaseContactItem) baseFlexibleItem;
                        boolean allMatch = true;

                        // The selected filters are fetched again for every item, so every item is
                        // tested against the adapter's current selection.
                        List<FilterItem<DisplayDetails>> arrayList2 = filterViewModel2.filterAdapter.getSelectedItems();
                        Iterator it2 = arrayList2.iterator();
                        while (it2.hasNext()) {
                            // The non-short-circuit & runs every predicate even after one has
                            // failed. The item passes only if all of them return true; for
                            // example, true, false, true gives false.
                            allMatch = ((FilterItem) it2.next()).predicate.test(baseContactItem.call) & allMatch;
                        }

                        if (allMatch) {
                            arrayList.add(baseFlexibleItem);
                        }
                    }

            }
            // The result is a new list, and the input list is left unchanged.
            list = arrayList;
            list.size();
        }
        return list;
    }
}
