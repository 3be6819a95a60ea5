// Stand-in for top-level helpers of the Zoho SalesIQ Mobilisten SDK (the SDK is not served) that its file uploads use:
// the id check, the running uploads and the screen its dialogs show on.
package unnamed

import android.app.Activity
import com.zoho.livechat.android.ZohoLiveChat
import kotlinx.coroutines.Job
import java.util.concurrent.ConcurrentHashMap

/** Whether the id is set (neither null nor blank). */
fun String?.validated(): Boolean = !isNullOrBlank()

/** The running file uploads, by "<chat id>_<message id>". */
val fileUploadJobs: MutableMap<String, Job> = ConcurrentHashMap()

/** The app's activity on screen, where the SDK's dialogs show; null when none is. */
val appContext: Activity?
    get() = ZohoLiveChat.getApplicationManager()?.activity
