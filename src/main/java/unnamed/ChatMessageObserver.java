/*
 * Takes a single chat message result and refreshes the matching row of the conversation's message
 * list. It finds the row through indexOfMessage, swaps in the new message and raises two
 * data-binding change notifications so that bound views redraw. A negative index, meaning the
 * message is not listed, is ignored, and errors and subscription are not acted on.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.ChatMessage;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ChatMessageObserver implements SingleObserver {
    public final ConversationChatViewModel owner;

    public ChatMessageObserver(ConversationChatViewModel conversationChatViewModel, ChatMessage.ChatMessageStatus chatMessageStatus) {
        this.owner = conversationChatViewModel;
    }

    @Override
    public void onError(@NonNull Throwable error) {
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
    }

    @Override
    public void onSuccess(@NonNull Object result) {
        ChatMessage chatMessage = (ChatMessage) result;
        int indexOfMessage = this.owner.indexOfMessage(chatMessage, "");
        if (indexOfMessage < 0) return;
        ChatMessageViewModel2 chatMessageViewModel2 = this.owner.messages.get(indexOfMessage);
        chatMessageViewModel2.chatMessage = chatMessage;
        // data-binding property ids
        chatMessageViewModel2.notifyPropertyChanged(361);
        chatMessageViewModel2.notifyPropertyChanged(486);
    }
}
