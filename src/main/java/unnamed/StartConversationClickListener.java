/*
 * Dialog button handler that dismisses its conversation dialog, then runs a MarkMessageReadSource
 * built from the dialog's message id and the chat session's routing controller. The Completable is
 * subscribed on the computation scheduler and observed on the main thread by a
 * ChatRetrieveObserver for the same session; the pressed button is not checked, so every button
 * does the same.
 */
package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.sdk.conversations.MarkMessageReadSource;

import io.reactivex.Completable;

public class StartConversationClickListener implements DialogInterface.OnClickListener {
    public final ConversationDialog.ObservableState dialogHolder;

    public StartConversationClickListener(ConversationDialog.ObservableState d) {
        this.dialogHolder = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConversationDialog.dismissDialog(dialogHolder.owner);
        ConversationDialog dialog2 = dialogHolder.owner;

        ChatViewModel2 c = dialog2.session.chatSession;
        String markRead = dialog2.message.id;

        ChatController chatController = c.routingController;
        MarkMessageReadSource source = new MarkMessageReadSource(chatController, markRead);
        Completable.create(source)
                .subscribeOn(RxSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new ChatRetrieveObserver(c));
    }
}
