package unnamed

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
}
