package com.obnezo.app.chat;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link in a chat bubble, drawn underlined in the bubble's text colour.
 */
public class ChatURLSpan extends URLSpan {
    private final int textColor;

    public ChatURLSpan(String url, int textColor) {
        super(url);
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(true);
    }
}
