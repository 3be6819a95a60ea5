package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatEditText;
import com.obnezo.app.chat.ChatEditTextListener;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Completable;

/**
 * Drives the chat screen's input field: keeps a draft per conversation, tells the other
 * participants when the user types, and owns the keyboard fragment that the keyboard popup shows
 * over the soft keyboard. ChatContentFragment attaches it to the activity while it is resumed.
 */
public class ChatInputHelper implements ChatEditTextListener, FragmentHost {
    /** Preferences file of the drafts; each draft is stored under "chat-" plus the conversation id. */
    public static final String DRAFTS_FILE = "chat_drafts";

    public final ChatActivity activity;
    public final KeyboardPopupWindow popupWindow;
    public final ChatController controller;
    public final JsonPreferences preferences;
    public final TrackingManager tracker;
    public final PoppersInstanceManager poppersManager;
    public final SharedPreferences draftStore;

    public ChatEditText editText;
    public Fragment keyboardFragment;
    /** When the input last changed size or was clicked; 0 after a resume. */
    public long lastInputTime;
    /** Conversation and time of the last typing notice, which ChatEditText sends at most every 3 s. */
    public String lastTypingConversationId;
    public long lastTypingTime;

    public ChatInputHelper(ChatActivity activity, KeyboardPopupWindow popupWindow, ChatController controller,
            JsonPreferences preferences, TrackingManager tracker, PoppersInstanceManager poppersManager) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.controller = controller;
        this.preferences = preferences;
        this.tracker = tracker;
        this.poppersManager = poppersManager;
        this.draftStore = activity.getSharedPreferences(DRAFTS_FILE, Activity.MODE_PRIVATE);
        popupWindow.fragmentHost = this;
    }

    /**
     * Ends a typing notice still standing: the other participants are told the user stopped
     * typing, and the next keystroke notifies again.
     */
    public void clearPending() {
        String conversationId = lastTypingConversationId;
        lastTypingConversationId = null;
        lastTypingTime = 0L;
        if (!TextUtils.isEmpty(conversationId)) {
            RxSubscriber.subscribe(Completable.fromCallable(new TypingStateCallable(controller, conversationId, false))
                    .subscribeOn(Schedulers.computation).observeOn(MainThreadSchedulers.mainThread()));
        }
    }

    /** Stores the input's text as the draft of conversationId; an empty input removes the draft. */
    public void saveDraft(String conversationId) {
        if (TextUtils.isEmpty(conversationId) || editText == null) {
            return;
        }
        Editable text = editText.getText();
        SharedPreferences.Editor editor = draftStore.edit();
        if (text == null || text.length() == 0) {
            editor.remove("chat-" + conversationId);
        } else {
            editor.putString("chat-" + conversationId, text.toString());
        }
        editor.apply();
    }

    /** Shows draft in the input (nothing for null) without it counting as typing. */
    public void setDraft(String draft) {
        if (editText == null) {
            return;
        }
        editText.setChatEditTextListener(null);
        editText.setInput(draft);
        editText.setChatEditTextListener(this);
    }

    /** Closes the keyboard fragment when one shows; returns whether the press was used. */
    public boolean onBackPressed() {
        if (keyboardFragment == null) {
            return false;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(keyboardFragment);
        transaction.commit();
        keyboardFragment = null;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return true;
    }

    /** A click on the input hands it back to the soft keyboard. */
    @Override
    public void onChatClicked() {
        lastInputTime = System.currentTimeMillis();
        hidePopups();
    }

    /** Removes the keyboard fragment and closes the keyboard popup. */
    public void hidePopups() {
        popupWindow.removeKeyboardFragment();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onChatSizeChanged(int prevHeight) {
        lastInputTime = System.currentTimeMillis();
    }

    @Override
    public boolean onChatBackPressed() {
        return onBackPressed();
    }

    /** The send action keeps its default handling; the send button sends the message. */
    @Override
    public boolean onChatSendPressed() {
        return false;
    }
}
