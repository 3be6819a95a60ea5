/*
 * Removes the chat view from the current activity, then shows its chat bubble.
 */
package unnamed

class ActivityCheckCoroutine {
    suspend fun run() {
        ChatLauncher.removeChatView(ActivityHolder.currentActivity)
        ChatLauncher.showChatBubble(ActivityHolder.currentActivity, false, true)
    }
}
