/*
 * Clears the selected chat details five seconds later, unless cancelled first.
 */
package unnamed

import kotlinx.coroutines.delay

suspend fun delayedResetCoroutine() {
    delay(5000)
    ConversationRepositoryHolder.selectedChatDetails = null
}
