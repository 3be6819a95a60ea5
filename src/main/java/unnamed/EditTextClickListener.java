package unnamed;

import android.view.View;

import com.obnezo.app.chat.ChatEditText;

public class EditTextClickListener implements View.OnClickListener {
    public final ChatEditText editText;

    public EditTextClickListener(ChatEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        ChatInputListener listener = this.editText.listener;
        if (listener != null) {
            // The listener must be a ChatInputHelper or this throws ClassCastException; a null
            // listener makes the click a no-op.
            ChatInputHelper helper = (ChatInputHelper) listener;
            helper.callback.onInputClicked();
        }
    }
}
