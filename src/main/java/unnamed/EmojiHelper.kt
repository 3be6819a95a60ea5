package unnamed

import android.text.Spannable
import android.text.SpannableString

/**
 * Turns the text smileys of live-chat text (":)", ":D", "<3", ...) into their emoji.
 */
class EmojiHelper private constructor() {

    /**
     * [text] with each known smiley, and each of [extra]'s (smiley to emoji), replaced by its
     * emoji; a smiley counts only as a whole word. Null stays null.
     */
    fun format(text: String?, extra: Map<String, String>?): String? {
        if (text.isNullOrEmpty()) return text
        val table = if (extra.isNullOrEmpty()) SMILEYS else SMILEYS + extra
        return text.split(' ').joinToString(" ") { word -> table[word] ?: word }
    }

    /** [text] with its smileys as emoji ([format]), as a Spannable for a text view; null gives an empty one. */
    fun toSpannable(text: String?): Spannable = SpannableString(format(text, null).orEmpty())

    companion object {
        private val SMILEYS = mapOf(
            ":)" to "\uD83D\uDE42", ":-)" to "\uD83D\uDE42", ":(" to "\uD83D\uDE41", ":-(" to "\uD83D\uDE41",
            ":D" to "\uD83D\uDE03", ":-D" to "\uD83D\uDE03", ";)" to "\uD83D\uDE09", ";-)" to "\uD83D\uDE09",
            ":P" to "\uD83D\uDE1B", ":-P" to "\uD83D\uDE1B", ":O" to "\uD83D\uDE2E", ":'(" to "\uD83D\uDE22",
            "<3" to "\u2764\uFE0F", ":|" to "\uD83D\uDE10",
        )

        private val shared by lazy { EmojiHelper() }

        @JvmStatic
        fun getInstance(): EmojiHelper = shared
    }
}
