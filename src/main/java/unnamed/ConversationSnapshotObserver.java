package unnamed;

/**
 * The conversation list's live feed of conversation events: an updated conversation refreshes its
 * card (or the list, when the card changes type or is not shown), a removed one rebuilds the list.
 * Message, typing and badge events are for the open chat and are not used here.
 */
public final class ConversationSnapshotObserver extends DisposableObserverBase<ConversationSnapshot> {
    /** ConversationSnapshot.viewType of an updated and of a removed conversation. */
    private static final int UPDATED = 0;
    private static final int REMOVED = 1;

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
