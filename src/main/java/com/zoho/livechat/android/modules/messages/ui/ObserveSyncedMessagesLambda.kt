/*
 * On every synced-messages emission, re-renders the current message list if present, then fetches
 * messages.
 */
package com.zoho.livechat.android.modules.messages.ui

private suspend fun ChatFragment.observeSyncedMessages() {
        chatViewModel.syncedMessages().collect {
            chatViewModel.messageList().value?.let {
                updateMessages(it, true)
            }
            fetchMessages()
        }
    }
