/*
 * Long-pressing copies the TextView's current text through LiveChatUtil and returns true, so the
 * long press is consumed.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.zoho.livechat.android.utils.LiveChatUtil

class TextCopyListener(
        val textView: TextView
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        LiveChatUtil.copyText(textView.text.toString())
        return true
    }

}
