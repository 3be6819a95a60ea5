/*
 * Chat message item that decodes a GIF off the main thread: loadGif cancels any earlier load, runs
 * GifDecodeTask on the computation scheduler and hands the result to GifLoadConsumer on the main
 * thread, with failures going to the shared error consumer.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class GifChatMessageItem extends ChatMessageViewModel2 {
    @Nullable
    public pl.droidsonroids.gif.GifDrawable gifDrawable;
    public Disposable loadDisposable;

    public GifChatMessageItem(@NonNull Conversation conversation, @NonNull ChatMessage chatMessage, int i, ConversationChatViewModel conversationChatViewModel, @NonNull AttachmentCache attachmentCache, BaseActivity baseActivity) {
        super(conversation, chatMessage, i, conversationChatViewModel, attachmentCache, baseActivity);
    }

    public void loadGif() {
        // Disposing first means a repeated call drops the older result, so only the latest decode
        // reaches this item.
        Disposable disposable = this.loadDisposable;
        if (disposable != null) {
            disposable.dispose();
            this.loadDisposable = null;
        }
        GifDecodeTask decodeTask = new GifDecodeTask(this);
        Single single = new SingleFromCallable<>(decodeTask).subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread());
        GifLoadConsumer loadConsumer = new GifLoadConsumer(this);
        ErrorConsumers errorConsumer = ErrorConsumers.instance;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(loadConsumer, errorConsumer);
        single.subscribe(observer);
        // The observer itself is the disposable that the next call cancels.
        this.loadDisposable = observer;
    }
}
