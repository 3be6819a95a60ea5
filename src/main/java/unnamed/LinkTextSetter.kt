package unnamed

import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.core.text.util.LinkifyCompat

/**
 * Shows [text] in [view] with the web, e-mail and phone links that [linkMask] (Linkify flags)
 * asks for, in [linkColor]; links already in the text (from the message's own markup) are
 * kept. [clickTarget] gets the movement method that makes the links clickable.
 */
object LinkTextSetter {

    @JvmStatic
    fun setText(view: TextView, text: Spannable, clickTarget: TextView, linkMask: Int, linkColor: Int) {
        // Linkify drops the URL spans it finds, so the message's own links are put back after it.
        val own = text.getSpans(0, text.length, URLSpan::class.java).map { Triple(it, text.getSpanStart(it), text.getSpanEnd(it)) }
        LinkifyCompat.addLinks(text, linkMask)
        for ((span, start, end) in own) {
            if (text.getSpanStart(span) < 0) {
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        view.setLinkTextColor(linkColor)
        view.text = text
        clickTarget.movementMethod = LinkMovementMethod.getInstance()
    }
}
