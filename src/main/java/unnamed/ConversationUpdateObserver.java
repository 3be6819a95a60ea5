package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/** After a tapped conversation is updated, the chat list is built again so it shows the change. */
public final class ConversationUpdateObserver implements CompletableObserver {
    public final ConversationListViewModel viewModel;

    public ConversationUpdateObserver(ConversationListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        viewModel.refreshList();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "conversation update failed");
    }
}
