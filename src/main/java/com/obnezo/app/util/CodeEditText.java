/*
 * A single field of a multi-field code entry that reports to a CodeInputView so focus can move
 * between fields. Every text change is reported with its new length, the IME Next action moves
 * forward, and a backspace in an already empty field moves back. A wrapped InputConnection catches
 * backspace whether the keyboard sends a key event or a text deletion. Until setCodeInputView is
 * called, inputView is null and all of these forwards are skipped.
 */
package com.obnezo.app.util;

import android.content.Context;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

public class CodeEditText extends EditText {
    private static final String TAG = "app_CodeEditText";
    
    CodeInputView inputView;
    private String codeId;

    public CodeEditText(Context context) {
        super(context);
        init(context);
    }
    
    public CodeEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
    
    public CodeEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // focus this field and move the cursor to its end
                setFocus();
            }
        });
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (inputView != null) {
                    // Only IME_ACTION_NEXT is routed. selectNext returns false, so the editor's
                    // default handling still runs afterwards.
                    switch(actionId) {
                        case EditorInfo.IME_ACTION_NEXT:
                            handled = inputView.selectNext(CodeEditText.this);
                            break;
                    }
                }
                return handled;
            }
        });
    }

    public void setFocus() {
        // select field as the user selected it
        requestFocus(View.FOCUS_DOWN);
        // With the cursor at the end, the next typed character follows any existing one.
        setSelection(length(), length());        
    }
    
    @Override
    public boolean onCheckIsTextEditor() {
        // Reports this view as a text editor so the input method attaches to it.
        return true;
    }

    public void clearInput() {
        // Clears any pending meta-key state held in the text, then empties it. The resulting
        // length-0 change is ignored by CodeInputView, which reacts only to non-empty text.
        TextKeyListener.clear(this.getText());
        this.setText("");
    }

    public void setCodeInputView(CodeInputView view, String id) {
        inputView = view;
        codeId = id;
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (inputView != null) {
            // This also fires for setText called from code, so each assignment made by
            // CodeInputView.setCode advances focus one field at a time.
            inputView.onTextChanged(this, text.length());
        }
    }    

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new CodeInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    class CodeInputConnection extends InputConnectionWrapper {
        public CodeInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // DEL events are acted on only at key down, so one press triggers one move rather than
            // two.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                switch(event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        notifyDelPressed();
                        break;
                }
                
            }
            
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Many soft keyboards delete one character before the cursor instead of sending DEL,
            // so that case is also treated as backspace.
            if (beforeLength == 1 && afterLength == 0) {
                // monitor backspace key
                notifyDelPressed();
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    private void notifyDelPressed() {
        // length is read before the deletion is applied. The first backspace therefore clears a
        // one-character field, and only the next one moves focus back.
        if (inputView != null && this.length() == 0) {
            inputView.selectPrevious(this);
        }
    }
}
