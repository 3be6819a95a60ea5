package com.obnezo.app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The classic screens' search box: the text field (and its clear button, if any) inside a given
 * layout. Each change of the text, the keyboard action and a clear go to a SearchBoxListener.
 */
public class SearchBoxView {

    public interface SearchBoxListener {
        void onTextChanged(CharSequence text);

        void onAction();

        void onClear();
    }

    private final EditText editText;
    private final View clearButton;
    private final SearchBoxListener listener;

    public SearchBoxView(View layout, SearchBoxListener listener, String text) {
        this.listener = listener;
        this.editText = findEditText(layout);
        this.clearButton = findClearButton(layout, editText);
        if (editText != null) {
            if (text != null) {
                editText.setText(text);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateClearButton();
                    SearchBoxView.this.listener.onTextChanged(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    SearchBoxView.this.listener.onAction();
                    return true;
                }
            });
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText != null) {
                        editText.setText("");
                    }
                    SearchBoxView.this.listener.onClear();
                }
            });
        }
        updateClearButton();
    }

    public String getText() {
        return editText == null ? "" : editText.getText().toString();
    }

    public void setHint(int resId) {
        if (editText != null) {
            editText.setHint(resId);
        }
    }

    private void updateClearButton() {
        if (clearButton != null) {
            clearButton.setVisibility(getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable view beside the text field: the first clickable child that is not the field. */
    private static View findClearButton(View layout, EditText editText) {
        if (layout instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) layout;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != editText && child.isClickable()) {
                    return child;
                }
            }
        }
        return null;
    }
}
