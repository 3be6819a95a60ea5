/*
 * A chat input field that passes the back key to its ChatInputHelper before the keyboard sees it,
 * puts a send action on the enter key, and accepts drags only for plain text. On each text change
 * it sends a typing signal for the activity's conversation, at most once every 3 seconds per
 * conversation. Helper methods insert emoji, send a delete key press, clear the text, or set it
 * with the cursor at the end. Both overrides cast the listener to ChatInputHelper.
 */
package com.obnezo.app.chat;

import android.content.ClipDescription;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.MainThreadSchedulers;
import unnamed.ChatController;
import com.obnezo.app.chat.ChatEditTextListener;
import unnamed.ChatInputHelper;
import unnamed.EditTextActionListener;
import unnamed.EditTextClickListener;
import unnamed.RxSubscriber;
import unnamed.Schedulers;
import unnamed.TypingStateCallable;
import io.reactivex.Completable;

/**
 * Chat input field that reports back presses and text changes to its listener.
 */
public class ChatEditText extends AppCompatEditText {
    /**
     * Null until setChatEditTextListener is called; while null, back presses and typing signals
     * are not forwarded.
     */
    public ChatEditTextListener listener;

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnClickListener(new EditTextClickListener(this));
        this.setOnEditorActionListener(new EditTextActionListener(this));
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the down event of a back press goes to the helper, whose result decides whether the
        // key is consumed. The up event falls through to super.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (listener != null) {
                    ChatInputHelper vh = (ChatInputHelper) listener;
                    return vh.onBackPressed();
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        int imeOptions = editorInfo.imeOptions;
        // Any action whose bits overlap IME_ACTION_SEND (4) is replaced by SEND; XOR clears the
        // old action bits. For example, DONE (6) has 6 & 4 = 4, so it becomes SEND, while GO (2)
        // has 2 & 4 = 0 and is kept.
        int imeAction = imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((imeAction & EditorInfo.IME_ACTION_SEND) != 0) { //replace the action with the send action
            editorInfo.imeOptions = (imeOptions ^ imeAction) | EditorInfo.IME_ACTION_SEND;
        }
        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) { //keep the action on the enter key
            editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return connection;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Always true, so the keyboard treats this view as a text editor.
        return true;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Only the start of a drag is decided here. Returning false for it declines the remaining
        // events of that drag.
        if (event.getAction() != DragEvent.ACTION_DRAG_STARTED) {
            return super.onDragEvent(event);
        }
        //only plain text drops are accepted
        return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (listener != null) {
            text.length();
            ChatInputHelper vh = (ChatInputHelper) listener;
            String conversationId = vh.activity.getConversationId();
            if (!TextUtils.isEmpty(conversationId)) {
                long currentTimeMillis = System.currentTimeMillis();
                //notify at most once every 3 seconds for the same conversation
                if (!conversationId.equals(vh.lastTypingConversationId) || currentTimeMillis - vh.lastTypingTime >= 3000L) {
                    vh.lastTypingTime = currentTimeMillis;
                    vh.lastTypingConversationId = conversationId;
                    ChatViewModel2 viewModel = vh.activity.chatPresenter;
                    ChatController controller = viewModel.routingController;
                    String sessionId = viewModel.sessionId;
                    TypingStateCallable call = new TypingStateCallable(controller, sessionId, true);
                    // The typing state, with true, is sent off the main thread; the result is only
                    // observed on the main thread.
                    RxSubscriber.subscribe(Completable.fromCallable(call).subscribeOn(Schedulers.computation).observeOn(MainThreadSchedulers.mainThread()));
                }
            }
        }
    }

    public void setChatEditTextListener(ChatEditTextListener l) {
        this.listener = l;
    }

    /** Deletes the character (a whole emoji included) before the cursor, as the keyboard's delete key. */
    public void handleBackspace() {
        // A down and up pair is sent so the view processes one complete key press.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /** Puts the emoji in place of the selection (at the cursor). */
    public void addEmoji(String emoji) {
        // A -1 selection is clamped to 0, and min and max order a reversed range. For example,
        // start 5 and end 2 replace the characters from 2 to 5.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    public void clearInput() {
        setText("");
    }

    public void setInput(CharSequence input) {
        this.setText(input);
        //move the cursor to the end
        if (!TextUtils.isEmpty(input)) {
            setSelection(input.length(), input.length());
        }
    }
}
