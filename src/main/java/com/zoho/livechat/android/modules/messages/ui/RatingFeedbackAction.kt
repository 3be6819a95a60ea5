package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Shows feedback rating dialog
 * @param message Message
 * @param fragment ChatFragment
 */
internal class RatingFeedbackAction(private val message: Message, private val fragment: ChatFragment) {

    /**
     * Shows feedback rating dialog if the message has a rating and it was not rated already
     */
    suspend fun run() {
        // Messages without an attachment rating have nothing to rate; returning here also lets the
        // later read of the rating skip null checks.
        if (message.attachment?.rating == null) {
            return
        }

        val isRatedAlready = fragment.chatViewModel.isRated()

        if (!isRatedAlready) {
            // The context is null when the fragment's view no longer exists.
            LiveChatUtil.showFeedbackDialog(fragment.view?.context, fragment.salesIQChat, message.attachment.rating.toInt())
        }
    }
}
