/*
 * Runnable that picks its work by index: 0 and 1 pass handler to a static helper of that handler's
 * class, and any other index shows a toast.
 */
package unnamed

import com.applovin.impl.tg
import com.google.android.exoplayer2.offline.DownloadHelper

class DispatchRunnable5(
    private val handler: Any,
    private val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                tg.a(handler as tg)
            }
            1 -> {
                DownloadHelper.b(handler as DownloadHelper)
            }
            else -> {
                (handler as ToastHolder).toast?.show() // default
            }
        }
    }
}
