package unnamed

import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil

/** A click on a launcher that cannot be dragged opens the chat from the activity in front. */
class LauncherClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        runCatching {
            LiveChatUtil.openChat(
                ActivityHolder.currentActivity,
                false,
                true,
                UTSUtil.shouldWaitForWidgetInteractionTrigger()
            )
        }.onFailure { LiveChatUtil.log(it) }
    }

    companion object {
        @JvmField
        val INSTANCE = LauncherClickListener()
    }
}
