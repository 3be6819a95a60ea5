package unnamed;

import com.obnezo.app.home.filter.FilterItem;

import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the home list's sources into the refresh's FilterResult: the searched items first, then
 * the conversation items not already among them, keeping only items that pass every filter
 * selected in the list's filter bar. Content cards are no list items here (CardClickAction), so
 * they only make the list update when they change. Each emission gets a newer version; an empty
 * list is handed on as it is (items stay null only while no source has answered, which the refresh's
 * timeout marks as emptyResult), so the last card goes and a search without hits shows its empty state.
 */
public final class FilterCombiner implements Function3<List<BaseFlexibleItem>, List<CardClickAction>, List<BaseFlexibleItem>, ConversationListViewModel.FilterResult> {
    public final ConversationListViewModel viewModel;
    public final String query;
    public final ConversationListViewModel.FilterResult result;

    public FilterCombiner(ConversationListViewModel viewModel, String query, ConversationListViewModel.FilterResult result) {
        this.viewModel = viewModel;
        this.query = query;
        this.result = result;
    }

    @Override
    public ConversationListViewModel.FilterResult apply(List<BaseFlexibleItem> searched, List<CardClickAction> contentCards, List<BaseFlexibleItem> conversations) {
        List<BaseFlexibleItem> combined = new ArrayList<>(searched);
        for (BaseFlexibleItem item : conversations) {
            if (!combined.contains(item)) {
                combined.add(item);
            }
        }
        List<FilterItem<BaseFlexibleItem>> selected = viewModel.filterAdapter.getSelectedItems();
        List<BaseFlexibleItem> items = new ArrayList<>();
        for (BaseFlexibleItem item : combined) {
            boolean passes = true;
            for (FilterItem<BaseFlexibleItem> filter : selected) {
                if (!filter.predicate.test(item)) {
                    passes = false;
                    break;
                }
            }
            if (passes) {
                items.add(item);
            }
        }
        synchronized (result) {
            result.items = items;
            result.version = Math.max(result.version + 1, System.currentTimeMillis());
        }
        return result;
    }
}
