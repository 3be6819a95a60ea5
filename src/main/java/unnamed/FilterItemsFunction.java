package unnamed;

import com.obnezo.app.home.filter.FilterItem;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps only contact items that pass every active filter. With no filters, the same list instance
 * is returned unchanged.
 */
public final class FilterItemsFunction implements Function<List<BaseFlexibleItem>, List<BaseFlexibleItem>> {
    public final FilterViewModel2 owner;

    public FilterItemsFunction(FilterViewModel2 owner) {
        this.owner = owner;
    }

    @Override
    public final List<BaseFlexibleItem> apply(List<BaseFlexibleItem> list) {
        FilterViewModel2 filterViewModel2 = owner;
        list.size();
        if (!((ArrayList) filterViewModel2.filterSource.get()).isEmpty()) {
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BaseFlexibleItem baseFlexibleItem = (BaseFlexibleItem) it.next();

                    // When any filter is active, items that are not ContactListItem are dropped.
                    if (baseFlexibleItem instanceof ContactListItem) {
                        BaseContactItem baseContactItem = (BaseContactItem) baseFlexibleItem;
                        boolean z = true;

                        ArrayList<FilterItem> arrayList2 = (ArrayList) filterViewModel2.filterSource.get();
                        Iterator it2 = arrayList2.iterator();
                        while (it2.hasNext()) {
                            // Non-short-circuit & runs every predicate even after one fails. An
                            // item is kept only if all of them pass.
                            z = ((FilterItem) it2.next()).predicate.test(baseContactItem.contact) & z;
                        }

                        if (z) {
                            arrayList.add(baseFlexibleItem);
                        }
                    }

            }
            list = arrayList;
            list.size();
        }
        return list;
    }
}
