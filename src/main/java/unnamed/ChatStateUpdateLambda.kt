/*
 * Suspending wrapper that sets the draft state for the given key to true in the view model's
 * store.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatViewModel

class ChatStateUpdateLambda(val viewModel: ChatViewModel, val key: String) {
    suspend fun update() {
        viewModel.z.value.store.updateDraftState(key, true)
    }
}
