/*
 * Handles a tap on a message action by launching messageActionTask with the message's chat id and
 * id in the chat view model's scope on the IO dispatcher, then closing the optional bottom sheet.
 */
package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageActionListener2(val fragment: ChatFragment, val message: Message, val moreActionsBottomSheet: BottomSheetDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val chatViewModel = fragment.chatViewModel
        val chatId = message.chatId
        val messageId = message.id
        chatViewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = messageActionTask(chatViewModel, chatId, messageId)
        )
        // The sheet is dismissed right after the launch, without waiting for the task.
        moreActionsBottomSheet?.dismiss()
    }
}
