package unnamed;

/**
 * Follows the conversation list while the home screen is resumed and refreshes the unread
 * counters it shows.
 */
public final class ConversationsObserver extends DisposableObserverBase<Object> {
    public final HomeLandingFragment viewModel;

    public ConversationsObserver(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(Object conversations) {
        viewModel.onUnreadCountChanged();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "failed to observe conversations");
    }

    @Override
    public void onComplete() {
    }
}
