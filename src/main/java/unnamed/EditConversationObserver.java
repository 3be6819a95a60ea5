/*
 * Completion observer for a conversation edit: on success it shows a short toast and rebinds the
 * view model to the conversation of its current state, so the edited content is shown. Its
 * subscription and error callbacks do nothing.
 */
package unnamed;

import android.widget.Toast;

import com.obnezo.sdk.data.Conversation;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class EditConversationObserver implements CompletionObserver2 {
    public final ConversationChatViewModel viewModel;

    public EditConversationObserver(ConversationChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete() {
        Toast.makeText(viewModel.activity, R.string.msg_edited_toast, Toast.LENGTH_SHORT).show();

        //refresh
        DisplayDetails displayDetails = viewModel.getCurrentState();
        // The refresh is skipped when there is no current state or when that state has no
        // conversation.
        if (displayDetails != null) {
            Conversation conversation = displayDetails.conversation;
            if (conversation != null) {
                viewModel.bindConversation(conversation);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
