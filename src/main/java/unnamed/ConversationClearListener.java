/*
 * On a dialog click, closes the conversation dialog and deletes its message through the chat view
 * model's controller. The delete runs on the io scheduler, and the result goes to a
 * ChatDeleteObserver on the main thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.sdk.conversations.DeleteMessageSource;

import java.util.Objects;

import io.reactivex.Completable;

public class ConversationClearListener implements DialogInterface.OnClickListener {
    public final ConversationDialog.ObservableState owner;

    public ConversationClearListener(ConversationDialog.ObservableState observableState) {
        this.owner = observableState;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dismissal comes first, so the dialog closes even if the controller check below
        // throws.
        ConversationDialog.dismissDialog(this.owner.owner);
        ConversationDialog conversationDialog = this.owner.owner;
        ChatViewModel2 chatViewModel = conversationDialog.session.chatSession;
        String id = conversationDialog.message.id;
        ChatController conversationStore = chatViewModel.routingController;
        // Fails here, before any delete work is built, if the view model has no controller.
        Objects.requireNonNull(conversationStore);
        DeleteMessageSource deleteMessageSource = new DeleteMessageSource(conversationStore, id);
        Completable.create(deleteMessageSource).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ChatDeleteObserver(chatViewModel));
    }
}
