/*
 * Reads the cached notification count on IO, then passes it to LiveChatUtil's badge listener on
 * the caller's dispatcher.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.SdkNotificationHandler

internal class UpdateBadgeLambda {
    suspend operator fun invoke() {
        val count: Int = withContext(Dispatchers.IO) {
            SdkNotificationHandler.getCachedCount()
        }
        LiveChatUtil.updateBadgeListener(count)
    }
}
