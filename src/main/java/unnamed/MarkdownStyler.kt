package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.QuoteSpan
import android.text.style.URLSpan
import androidx.annotation.AttrRes

/**
 * Block styling of operator messages: "* " and "- " lines become bullets in the bullet colour,
 * "> " lines become quotes in the quote colour, a "---" line becomes [ruleText], and
 * [label](url) links become the label linked to the url in the link colour. With [keepMarkers]
 * the bullet and quote marks stay in the text.
 */
object MarkdownStyler {

    private val LINK = Regex("\\[([^\\]]+)]\\(([^)\\s]+)\\)")

    @JvmStatic
    fun applyStyles(
        context: Context,
        @AttrRes bulletColorAttr: Int,
        themedContext: Context,
        source: SpannableStringBuilder,
        linkColor: Int,
        quoteColor: Int,
        keepMarkers: Boolean,
        target: SpannableStringBuilder,
        ruleText: String
    ) {
        if (source !== target) {
            target.clear()
            target.append(source)
        }
        val bulletColor = ThemeUtils.resolveColor(themedContext, bulletColorAttr)
        val gap = AppTheme.dpToPx(8f)
        // Lines are handled from the last one up, so edits never move a line not yet visited.
        var lineEnd = target.length
        while (lineEnd >= 0) {
            val lineStart = target.lastIndexOf("\n", lineEnd - 1).let { if (it < 0) 0 else it + 1 }
            val line = target.substring(lineStart, lineEnd)
            when {
                line.trim() == "---" -> target.replace(lineStart, lineEnd, ruleText)
                line.startsWith("* ") || line.startsWith("- ") -> {
                    if (!keepMarkers) target.delete(lineStart, lineStart + 2)
                    val end = if (keepMarkers) lineEnd else lineEnd - 2
                    target.setSpan(BulletSpan(gap, bulletColor), lineStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                line.startsWith("> ") -> {
                    if (!keepMarkers) target.delete(lineStart, lineStart + 2)
                    val end = if (keepMarkers) lineEnd else lineEnd - 2
                    target.setSpan(QuoteSpan(quoteColor), lineStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            if (lineStart == 0) break
            lineEnd = lineStart - 1
        }
        // Links: the last match first, for the same reason.
        for (match in LINK.findAll(target.toString()).toList().asReversed()) {
            val label = match.groupValues[1]
            val start = match.range.first
            target.replace(start, match.range.last + 1, label)
            target.setSpan(URLSpan(match.groupValues[2]), start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            target.setSpan(ForegroundColorSpan(linkColor), start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
