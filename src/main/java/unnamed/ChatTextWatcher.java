package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the chat screen whether its message input holds text after each edit; the screen's
 * debounced publisher then switches the sticker button and the counter (crossfadeViews).
 */
public final class ChatTextWatcher implements TextWatcher {
    public final ChatContentFragment fragment;

    public ChatTextWatcher(ChatContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EventSubject<Boolean> publisher = fragment.inputVisibilityPublisher;
        if (publisher != null) {
            publisher.onNext(s.length() > 0);
        }
    }
}
