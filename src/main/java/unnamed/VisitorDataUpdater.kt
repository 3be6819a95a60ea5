/*
 * Reads visitor details from an incoming message's VISITORDATA table and applies those present: a
 * name is saved to preferences and, when a chat id is given, also to that chat; email and phone go
 * to the visitor profile.
 */
package unnamed

import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.utils.MobilistenUtil
import java.util.Hashtable

internal class VisitorDataUpdater(private val params: Hashtable<String, Any>, private val owner: ChatMessageHandler) {
    suspend fun update() {
        // If msg or VISITORDATA is missing, all three values come out null, so nothing gets
        // written.
        val msg = params["msg"] as? Hashtable<String, Any>
        val visitorData = msg?.get("VISITORDATA") as Hashtable<String, Any>?
        val visitorName = visitorData?.get("name")?.toString()
        val visitorEmail = visitorData?.get("email")?.toString()
        val visitorPhone = visitorData?.get("phone")?.toString()
        if (visitorName != null) {
            MobilistenUtil.Companion.preferenceWriter().setStringPreference(PreferenceKey.VisitorName, visitorName)
            if (params.containsKey("chid")) {
                owner.visitorUpdater.updateVisitorName(params["chid"].toString(), visitorName)
            }
        }
        if (visitorEmail != null) {
            ZohoLiveChat.visitor.setEmail(visitorEmail)
        }
        if (visitorPhone != null) {
            ZohoLiveChat.visitor.setContactNumber(visitorPhone)
        }
    }
}
