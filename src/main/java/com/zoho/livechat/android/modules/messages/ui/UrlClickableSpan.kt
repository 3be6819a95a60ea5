/*
 * Link span that opens its URL through LiveChatUtil on tap and draws the text underlined in the
 * accent colour taken from the fragment's context.
 */
package com.zoho.livechat.android.modules.messages.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import unnamed.ValueChecks
import unnamed.ThemeUtils

internal class UrlClickableSpan(
    private val url: String,
    private val fragment: ChatFragment
) : ClickableSpan() {
    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Falls back to black when the fragment's context is absent.
        if (ValueChecks.isPresent(fragment.context)) {
            ds.color = ThemeUtils.getAccentColor(fragment.context)
        } else {
            ds.color = Color.BLACK
        }
        ds.isUnderlineText = true
    }
}
