/*
 * Forwards a click on a chat edit text to its listener's onChatClicked, and does nothing when no
 * listener is set.
 */
package unnamed;

import android.view.View;

import com.obnezo.app.chat.ChatEditText;
import com.obnezo.app.chat.ChatEditTextListener;

public class EditTextClickListener implements View.OnClickListener {
    public final ChatEditText editText;

    public EditTextClickListener(ChatEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        ChatEditTextListener listener = this.editText.listener;
        if (listener != null) {
            // The listener must be a ChatInputHelper; any other implementation makes this cast
            // throw ClassCastException.
            ChatInputHelper helper = (ChatInputHelper) listener;
            helper.onChatClicked();
        }
    }
}
