package unnamed;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/** Copies the catalog's entries into a list, leaving out empty ones. */
public final class CatalogItemsMapper implements Function<List<DisplayDetails>, List<DisplayDetails>> {
    public static final CatalogItemsMapper INSTANCE = new CatalogItemsMapper();

    @Override
    public List<DisplayDetails> apply(List<DisplayDetails> catalog) {
        List<DisplayDetails> items = new ArrayList<>(catalog.size());
        for (DisplayDetails details : catalog) {
            if (details != null && !details.isEmpty()) {
                items.add(details);
            }
        }
        return items;
    }
}
