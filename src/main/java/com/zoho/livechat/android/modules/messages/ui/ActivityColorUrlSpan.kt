/*
 * Clickable link span that opens its URL through LiveChatUtil when tapped and, on each draw,
 * underlines the text and colours it with the accent colour from the fragment's activity.
 */
package com.zoho.livechat.android.modules.messages.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import unnamed.ThemeUtils

internal class ActivityColorUrlSpan(
    private val url: String,
    private val fragment: ChatFragment
) : ClickableSpan() {
    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ThemeUtils.getAccentColor(fragment.activity)
        ds.isUnderlineText = true
    }
}
