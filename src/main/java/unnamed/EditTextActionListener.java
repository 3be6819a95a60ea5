package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obnezo.app.chat.ChatEditText;

/**
 * Hands the input method's send action of a ChatEditText to its listener; other actions keep
 * their default handling.
 */
public class EditTextActionListener implements TextView.OnEditorActionListener {
    public final ChatEditText editText;

    public EditTextActionListener(ChatEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND && editText.listener != null) {
            return editText.listener.onChatSendPressed();
        }
        return false;
    }
}
