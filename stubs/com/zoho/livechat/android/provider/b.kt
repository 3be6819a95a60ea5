// Stand-in for the Zoho SalesIQ Mobilisten SDK's store contract (com.zoho.livechat.android.provider.b; the SDK is not served): the content URIs of the on-device tables and the push notification kinds.
package com.zoho.livechat.android.provider

import android.net.Uri

/** The SDK's content contract: one nested holder per table (a = conversations, c = push notifications). */
object b {
    /** The authority the manifest gives MobilistenInitProvider. */
    const val AUTHORITY = "net.synovo.um.android.bossrevapp.mobilisteninitprovider"

    /** The conversations table (SIQ_CONVERSATIONS). */
    object a {
        const val TABLE = "SIQ_CONVERSATIONS"

        @JvmField
        val a: Uri = Uri.parse("content://$AUTHORITY/$TABLE")
    }

    /** Where a stored push notification came from: the chat server (WMS) or a SalesIQ campaign (SIQ). */
    enum class b {
        WMS,
        SIQ
    }

    /** The push notifications table (SIQ_PUSH_NOTIFICATIONS). */
    object c {
        const val TABLE = "SIQ_PUSH_NOTIFICATIONS"

        @JvmField
        val a: Uri = Uri.parse("content://$AUTHORITY/$TABLE")
    }
}
