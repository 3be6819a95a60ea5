package unnamed;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Told by the conversation list's adapter when its item count changed, so the bound empty-state
 * views are read again.
 */
public final class EmptyViewUpdateListener implements FlexibleAdapter.OnUpdateListener {
    public final ConversationListViewModel viewModel;

    public EmptyViewUpdateListener(ConversationListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onUpdateEmptyView(int size) {
        // The empty state only (property 533): a full change would bind the items again, and so update the adapter
        // that calls this.
        viewModel.notifyPropertyChanged(533);
    }
}
