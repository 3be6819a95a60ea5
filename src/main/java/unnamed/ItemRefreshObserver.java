/*
 * On each success, asks every base item currently in the view model's adapter to refresh one bound
 * property, resets each mobile top-up card's state, then notifies three of the view model's own
 * properties. Errors are only logged.
 */
package unnamed;

public class ItemRefreshObserver extends DisposableObserverBase2 {

    private final ConversationListViewModel viewModel;

    public ItemRefreshObserver(ConversationListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object o) {
        Long seconds = (Long) o;

        for (Object item : this.viewModel.getFlexibleAdapter().getCurrentItems()) {
            if (item instanceof BaseFlexibleItem)
                ((BaseFlexibleItem) item).notifyPropertyChanged(606);

            if (item instanceof MobileTopUpCard)
                ((MobileTopUpCard) item).initState();
        }

        this.viewModel.notifyPropertyChanged(534);
        this.viewModel.notifyPropertyChanged(386);
        this.viewModel.notifyPropertyChanged(256);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error");
    }
}
