package unnamed;

import com.obnezo.app.chat.ChatViewModel2;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Follows one message request of the chat screen: the chat keeps its disposable while it runs (so
 * the next request can cancel it) and forgets it when the request ends.
 */
public final class MessageRequestObserver implements CompletableObserver {
    public final ChatViewModel2 chatViewModel;
    public final String messageId;
    public Disposable disposable;

    public MessageRequestObserver(ChatViewModel2 chatViewModel, String messageId) {
        this.chatViewModel = chatViewModel;
        this.messageId = messageId;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        chatViewModel.subscriptionDisposable = d;
    }

    @Override
    public void onComplete() {
        release();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "message request failed for " + messageId);
        release();
    }

    private void release() {
        // A later request may already have replaced the tracked disposable.
        if (chatViewModel.subscriptionDisposable == disposable) {
            chatViewModel.subscriptionDisposable = null;
        }
    }
}
