/*
 * Runs one message sync and, on success, records whether the requested direction has been fully
 * loaded; failures are reported, then the loading flag is cleared.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.utils.MobilistenUtil
import unnamed.ApiError
import unnamed.ApiResult

private suspend fun ChatViewModel.fetchMessagesLambda(channelId: String?, userId: String?, sessionId: String?, lastMessageId: String?, fromTime: Long?, toTime: Long?, includeDeleted: Boolean, loadFromBottom: Boolean, direction: ChatViewModel.Direction) {
    messageSyncService.value.syncMessages(channelId, userId, sessionId, lastMessageId, fromTime, toTime, includeDeleted,loadFromBottom).also {
        if(it.isSuccess()) {
            val messageSyncData: MessageSyncData = it.data()
            // Top loads only update state when a toTime bound was given; the stored sync data and
            // completion flag come from this response.
            if(toTime != null && direction == ChatViewModel.Direction.Top) {
                this.messageSyncData.value = messageSyncData
                syncedMessageData.value = syncedMessages().value.copy(!messageSyncData.moreDataAvailable)
            } else if(loadFromBottom && direction == ChatViewModel.Direction.Bottom) {
                // Bottom loads take completion directly from isAllMessagesReceivedFromBottom.
                syncedMessageData.value = syncedMessages().value.copy(messageSyncData.isAllMessagesReceivedFromBottom)
            }
        }
        if(!it.isSuccess()) {
           val error = it.error() as ApiResult.ResponseCode
           // Error code 6128 is not shown to the user.
           if(error.code != 6128) {
               MobilistenUtil.d(ApiError.fromResponse(error, ApiError.ErrorModule.Messages).messageResId, 0)
           }
        }
    }
    // Reset after both success and failure.
    isLoadingMessages = false
}
