/*
 * Observer that takes a token string and loads conversations with it on the computation scheduler.
 * Results are delivered on the main thread to a ResultObserver, and the ad controller is then
 * updated for the chat screen.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
public class ChatTokenObserver extends DisposableObserverBase2 {
    public final ConversationListViewModel owner;

    public ChatTokenObserver(ConversationListViewModel conversationListViewModel) {
        this.owner = conversationListViewModel;
    }

    @Override
    public void onError(Throwable th) {
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public void onSuccess(Object obj) {
        String str = (String) obj;
        // The one-shot token subscription is released before the new load starts, just as onError
        // releases it on failure.
        DisposableHelper.dispose(this.upstream);
        this.owner.conversationRepository.loadWithToken(str).subscribeOn(Schedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ResultObserver(this));
        this.owner.adController.update(true, "chat");
    }
}
