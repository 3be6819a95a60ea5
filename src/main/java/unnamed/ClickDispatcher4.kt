package unnamed

import android.app.Activity
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil

internal class ClickDispatcher4(
    private val payload: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // type picks the action, and payload must match it or the cast throws ClassCastException.
        // (A Plaid SDK click lambda that the shrinker had merged in here as type 1 stays with the
        // served library.)
        when (type) {
            0 -> SettingsNavigator.openAppSettings(payload as Activity)
            else -> LiveChatUtil.openUrl(payload as String)
        }
    }
}
