/*
 * A click listener whose type picks the action: 0 opens app settings, 1 forwards to if_.a, and
 * anything else opens a URL.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.plaid.internal.if_
import com.zoho.livechat.android.utils.LiveChatUtil

internal class ClickDispatcher4(
    private val payload: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The payload must match the type, or its cast throws.
        when (type) {
            0 -> SettingsNavigator.openAppSettings(payload as Activity)
            1 -> if_.a(payload as if_, v)
            else -> LiveChatUtil.openUrl(payload as String)
        }
    }
}
