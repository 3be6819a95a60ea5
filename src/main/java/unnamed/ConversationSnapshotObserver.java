package unnamed;

/**
 * The conversation list's live feed of conversation events: an updated conversation refreshes its
 * card (or the list, when the card changes type or is not shown), a removed one rebuilds the list, and
 * who types in a conversation animates its card's avatar (BaseCardItem.typers, property 604).
 * Message and badge events are for the open chat and are not used here.
 */
public final class ConversationSnapshotObserver extends DisposableObserverBase<ConversationSnapshot> {
    /** ConversationSnapshot.viewType of an updated and of a removed conversation. */
    private static final int UPDATED = 0;
    private static final int REMOVED = 1;
    private static final int TYPING = 7;

    public final ConversationListViewModel viewModel;

    public ConversationSnapshotObserver(ConversationListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(ConversationSnapshot snapshot) {
        if (snapshot.viewType == UPDATED && snapshot.sessionInfo != null) {
            viewModel.onConversationUpdated(snapshot.sessionInfo);
        } else if (snapshot.viewType == REMOVED) {
            viewModel.refreshList();
        } else if (snapshot.viewType == TYPING && snapshot.sessionInfo != null && snapshot.sessionInfo.hasConversationId()) {
            for (Object item : viewModel.getFlexibleAdapter().getCurrentItems()) {
                if (item instanceof BaseCardItem && ((BaseCardItem) item).displayDetails.hasConversationId()
                        && ((BaseCardItem) item).displayDetails.conversation.id.equals(snapshot.sessionInfo.conversation.id)) {
                    ((BaseCardItem) item).typers = snapshot.typingIndicators;
                    ((BaseCardItem) item).notifyPropertyChanged(604);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "conversation events");
    }

    @Override
    public void onComplete() {
    }
}
