package unnamed;

import android.widget.Toast;

import com.obnezo.app.chat.ChatViewModel2;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

/**
 * Result of a message's retrieve request (the context menu's retrieve, request 1033): a toast
 * once it completed; a failure shows nothing, as with ChatDeleteObserver.
 */
public class ChatRetrieveObserver implements CompletionObserver2 {
    public final ChatViewModel2 chatViewModel;

    public ChatRetrieveObserver(ChatViewModel2 chatViewModel) {
        this.chatViewModel = chatViewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
        Toast.makeText(chatViewModel.activity, R.string.message_retrieved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
