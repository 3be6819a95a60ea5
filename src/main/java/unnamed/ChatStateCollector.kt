/*
 * Casts the view model's current x value to StateUpdater and passes the stored params to update;
 * any other type makes the cast throw.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatViewModel

class ChatStateCollector(
    private val viewModel: ChatViewModel,
    private val params: ConversationParams
) {
    suspend fun collect() {
        viewModel.x.value
            .let { it as StateUpdater }
            .update(params)
    }
}
