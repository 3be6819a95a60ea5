/*
 * Fetches a chat by its chat ID through LiveChatUtil; the result may be null.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

internal fun chatByIdLambda(id: String): SalesIQChat? = LiveChatUtil.getChat(id)
