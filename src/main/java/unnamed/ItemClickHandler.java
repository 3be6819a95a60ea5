/*
 * Handles taps in the conversation list. A contact row fetches its conversation, and a
 * ConversationUpdateObserver receives the result. A dismissible row is removed from the list.
 */
package unnamed;

import android.view.View;

import eu.davidea.flexibleadapter.items.IFlexible;

public final class ItemClickHandler implements ContactListAdapter.OnItemClickListener {
    public final ConversationListViewModel presenter;

    public ItemClickHandler(ConversationListViewModel conversationListViewModel) {
        this.presenter = conversationListViewModel;
    }

    @Override
    public final boolean onItemClick(View view, int position) {
        ConversationListViewModel conversationListViewModel = this.presenter;
        IFlexible item = conversationListViewModel.flexibleAdapter.getItem(position);
        if (item instanceof BaseContactItem) {
            BaseContactItem contactItem = (BaseContactItem) item;
            // Work is subscribed on the computation scheduler and results are observed on the main
            // thread, so ConversationUpdateObserver runs on the main thread.
            conversationListViewModel.conversationRepository.fetchConversation(contactItem.call, true).subscribeOn(RxSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ConversationUpdateObserver(conversationListViewModel));
        } else if (item instanceof DismissibleItem) {
            // Rows of any other type are ignored.
            conversationListViewModel.flexibleAdapter.removeItem(position);
        }
        // The tapped row is not kept activated.
        return false;
    }
}
