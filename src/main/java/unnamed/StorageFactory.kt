package unnamed

import android.app.Application
import com.zoho.livechat.android.utils.LiveChatUtil

/** The live chat's stored site settings. */
class StorageFactory private constructor(val application: Application) {
    /** The SalesIQ site (portal) the app's chats belong to: its screen name, null before the SDK is set up. */
    fun getSiteId(): String? = LiveChatUtil.getScreenName()

    companion object {
        @Volatile
        private var instance: StorageFactory? = null

        @JvmStatic
        fun getInstance(application: Application): StorageFactory =
            instance?.takeIf { it.application === application }
                ?: synchronized(this) { StorageFactory(application).also { instance = it } }
    }
}
