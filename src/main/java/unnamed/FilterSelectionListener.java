package unnamed;

import com.obnezo.app.home.filter.FilterItem;

/**
 * A tapped filter chip of the conversation list: the filter is switched on or off and the list is
 * built again with the new selection.
 */
public final class FilterSelectionListener implements ProductSelectionModel.ProductSelectionHandler<FilterItem<BaseFlexibleItem>> {
    public final ConversationListViewModel viewModel;

    public FilterSelectionListener(ConversationListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onProductSelected(FilterItem<BaseFlexibleItem> item) {
        viewModel.filterAdapter.toggleItem(item);
        viewModel.refreshList();
    }
}
