package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds the display text of a live-chat message: smileys become emoji, and the chat's inline
 * marks *bold*, _italic_ and ~strike~ become spans (the marks themselves are dropped).
 */
object MessageTextFormatter {

    private val MARKS = mapOf('*' to 0, '_' to 1, '~' to 2)

    @JvmStatic
    fun format(view: TextView, emoji: EmojiHelper, text: String?): CharSequence {
        val plain = emoji.format(text, null) ?: return ""
        val out = SpannableStringBuilder()
        var i = 0
        while (i < plain.length) {
            val c = plain[i]
            val kind = MARKS[c]
            // A mark opens only at a word start and must close on the same line.
            val end = if (kind != null && (i == 0 || !plain[i - 1].isLetterOrDigit())) plain.indexOf(c, i + 1) else -1
            if (kind != null && end > i + 1 && plain.substring(i + 1, end).indexOf('\n') < 0) {
                val start = out.length
                out.append(plain, i + 1, end)
                val span: Any = when (kind) {
                    0 -> StyleSpan(Typeface.BOLD)
                    1 -> StyleSpan(Typeface.ITALIC)
                    else -> StrikethroughSpan()
                }
                out.setSpan(span, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                i = end + 1
            } else {
                out.append(c)
                i++
            }
        }
        return out
    }
}
