/*
 * On click, it opens the chat activity for the most recent chat, or shows a no-internet message
 * instead.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import net.synovo.um.android.bossrevapp.R

class OpenChatClickListener2(val fragment:ChatFragment2) : View.OnClickListener {
    override fun onClick(v: View?) {
        val salesIQChat = LiveChatUtil.getRecentChat()
        // The message appears only when both hold: this chat may not be opened offline and no
        // network is available.
        if (!LiveChatUtil.canAllowOpenChatActivityInOfflineState(salesIQChat) && !AppFonts.isNetworkAvailable()) {
            MobilistenUtil.d(R.string.livechat_common_nointernet, 0)
        } else {
            val intent = Intent(fragment.getActivity(), ChatActivity::class.java)
            if (salesIQChat != null && salesIQChat.getChid() != null) {
                intent.putExtra("chid", salesIQChat.getChid())
            } else {
                // With no recent chat or no chat id, the literal temp_chid is sent as chid.
                intent.putExtra("chid", "temp_chid")
            }
            fragment.startActivity(intent)
        }
    }
}
