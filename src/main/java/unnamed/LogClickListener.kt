package unnamed

import android.view.View

/** The inline pre-chat form button of a log message: tells the holder's listener that the message was tapped. */
class LogClickListener(private val holder: LogViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val message = holder.boundMessage ?: return
        holder.actionListener.onMessageTapped(message)
    }
}
