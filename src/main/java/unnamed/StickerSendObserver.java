/*
 * Completion observer that only stores its subscription in the chat view model's
 * stickerSendDisposable; onError and onComplete do nothing.
 */
package unnamed;

import com.obnezo.app.chat.ChatViewModel2;

import io.reactivex.disposables.Disposable;

public class StickerSendObserver implements CompletionObserver2 {
    public final ChatViewModel2 viewModel;

    public StickerSendObserver(ChatViewModel2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.viewModel.stickerSendDisposable = disposable;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
