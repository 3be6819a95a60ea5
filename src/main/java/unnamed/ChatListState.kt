package unnamed

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable

/**
 * What the live chat's message list keeps for an input card between its binds: the value typed so far
 * (under "value"), so that a recycled row shows it again and the card's send reads it. Cleared once sent.
 * It is the list's own state: the listener its rows report to.
 */
class ChatListState {
    /** Told of what the visitor does with a message of the list (long press resends, a tap on a file's progress). */
    @JvmField
    var listener: MessageActionListener3? = null

    /** The typed value of a password card; null when nothing is kept. */
    @JvmField
    var inputState: Hashtable<String, String>? = null

    /** The typed value of a name/e-mail/phone card; the same kept value under the name those cards use. */
    var formData: Hashtable<String, String>?
        get() = inputState
        set(value) {
            inputState = value
        }

    /** Puts a chat message's text into a text view. */
    object TextFormatter {
        /**
         * [text] without its HTML escapes; [format] adds the chat's formatting (emoji, the links in the text, which
         * react to taps).
         */
        @JvmStatic
        fun setFormattedText(textView: TextView, text: String?, format: Boolean) {
            val plain = LiveChatUtil.unescapeHtml(text) ?: text ?: ""
            if (format) {
                val spannable = SpannableUtils.buildSpannable(textView, EmojiHelper.getInstance(), plain)
                Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
                textView.text = spannable
                textView.movementMethod = LinkMovementMethod.getInstance()
            } else {
                textView.text = plain
            }
        }
    }

    /** What a partial refresh of a message row carries first: the file's progress. */
    enum class PayloadType { Progress }
}
