package unnamed

class ActivityCheckCoroutine {
    /**
     * Removes the chat view before showing the bubble on the current activity.
     */
    suspend fun run() {
        ChatLauncher.removeChatView(ApplicationManager.currentActivity)
        ChatLauncher.showChatBubble(ApplicationManager.currentActivity, false, true)
    }
}
