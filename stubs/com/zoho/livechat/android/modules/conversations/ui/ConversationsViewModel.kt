// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversation list view model (the SDK is not served): the visitor's
// chats kept on the device. The SDK's renamed members (b_3, c, a) stand under the names the code calls.
package com.zoho.livechat.android.modules.conversations.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zoho.livechat.android.models.SalesIQChat
import unnamed.MessageFetcher
import unnamed.SalesIQMessageManager

class ConversationsViewModel(application: Application) : AndroidViewModel(application) {
    /** The conversations use case. */
    val b_3: Lazy<MessageFetcher> = lazy { MessageFetcher(SalesIQMessageManager.getInstance(getApplication())) }

    /** The chats the list shows. */
    val c = MutableLiveData<List<SalesIQChat>>()

    companion object {
        /** The [stored] chats as the list shows them: each one replaced by its [fetched] copy when there is one. */
        @JvmStatic
        fun a(viewModel: ConversationsViewModel, fetched: List<SalesIQChat>, stored: List<SalesIQChat>): List<SalesIQChat> =
            stored.map { chat -> fetched.firstOrNull { it.chid != null && it.chid == chat.chid } ?: chat }
    }
}
