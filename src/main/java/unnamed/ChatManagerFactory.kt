package unnamed

import com.zoho.livechat.android.provider.MobilistenInitProvider

/** Builds the shared [SalesIQMessageManager] from the application held by [MobilistenInitProvider]. */
object ChatManagerFactory : () -> SalesIQMessageManager {
    override fun invoke(): SalesIQMessageManager {
        // Throws until MobilistenInitProvider holds an application; the lazy retries on next
        // access.
        val application = MobilistenInitProvider.a.a()!!
        return SalesIQMessageManager.getInstance(application)
    }
}
