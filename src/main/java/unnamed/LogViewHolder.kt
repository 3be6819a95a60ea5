/*
 * Binds an informational log message into a row with its text, its client time and an inline
 * button that appears only in certain message and chat states. Properties and init blocks run in
 * declaration order, so each init styles the view declared just above it. Construction also fixes
 * the row width and gives the button a ripple background.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import net.synovo.um.android.bossrevapp.R

public open class LogViewHolder(
    view: View,
    isOperator: Boolean,
    val actionListener: MessageActionListener3
) : BaseMessageViewHolder(view, isOperator) {

    val logLayout: ConstraintLayout = view.findViewById(R.id.siq_msg_log)

    init {
        (logLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The width is fixed once at construction to maxWidth(), not recomputed per bind.
            width = maxWidth()
            // Assigning the params back is what makes the layout take the new width.
            logLayout.layoutParams = this
        }
    }

    val infoText: TextView = view.findViewById(R.id.siq_log_info)

    /**
     * This must stay below infoText: Kotlin runs initializers top to bottom, so moving it above
     * would use the view before it is assigned.
     */
    init {
        infoText.setTypeface(AppFonts.regular)
    }

    val button: TextView = view.findViewById(R.id.siq_log_button)

    init {
        button.setTypeface(AppFonts.medium)
        // The first four radii are 0 and the last four are 12dp.
        val corner = floatArrayOf(
            0f,
            0f,
            0f,
            0f,
            AppFonts.dpToPx(12f).toFloat(),
            AppFonts.dpToPx(12f).toFloat(),
            AppFonts.dpToPx(12f).toFloat(),
            AppFonts.dpToPx(12f).toFloat()
        )
        button.setRippleBackgroundWithDefaults(
            ThemeUtils.resolveColor(
                button.context,
                R.attr.siq_chat_log_buttonlayout_background_color
            ), corner
        )
    }

    val timeView: TextView = view.findViewById(R.id.siq_log_timetextview)

    init {
        timeView.setTypeface(AppFonts.regular)
    }

    /**
     * super runs first. Text and time come from the message, and the button label is always the
     * prechat inline-button string.
     */
    override fun bindMessage(salesIQChat: SalesIQChat, message: Message) {
        super.bindMessage(salesIQChat, message)
        infoText.text = message.message
        button.setText(R.string.livechat_messages_prechatform_inline_button)
        // The button shows only for the last message, with meta.hideInput true and chat status 1,
        // 5, 6 or 7.
        if (message.isLastMessage == true && message.meta != null && message.meta!!.hideInput == true && (salesIQChat.status == 1 || salesIQChat.status == 7 || salesIQChat.status == 6 || salesIQChat.status == 5)
        ) {
            button.visibility = View.VISIBLE
            button.setOnClickListener(LogClickListener(this))
        } else {
            // Hiding it also clears a button shown for an earlier message on this holder, though
            // the listener set then stays attached.
            button.visibility = View.GONE
        }
        timeView.text = message.formattedClientTime
    }
}
