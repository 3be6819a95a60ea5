/*
 * Does the same lookup as chatByIdLambda, fetching by chat ID; the result may be null.
 */
package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

internal fun chatLookupLambda(id: String): SalesIQChat?  = LiveChatUtil.getChat(id)
