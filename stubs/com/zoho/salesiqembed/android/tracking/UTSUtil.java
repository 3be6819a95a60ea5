// Stand-in for the Zoho SalesIQ Mobilisten SDK's UTSUtil, its visitor-tracking trigger helper (the SDK is not served).
package com.zoho.salesiqembed.android.tracking;

import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails;

/**
 * Keeps the bot trigger that waits for the visitor to open the chat widget. While one waits, the launcher holds
 * its chat open for that bot.
 */
public final class UTSUtil {
    private static WaitingChatDetails waiting;

    private UTSUtil() {
    }

    /** A trigger's outcome: kept as waiting when tracking took it, dropped otherwise. */
    public static synchronized void c(WaitingChatDetails details, String message, boolean tracked) {
        if (tracked && details != null) {
            waiting = details;
        } else if (details == null || waiting == details) {
            waiting = null;
        }
    }

    /**
     * A trigger event that waited for the chat server's connection: sent now, so it leaves the pending queue
     * (ChatJobManager.eventQueue). There is no chat server here to act on it.
     */
    public static void handleTrigger(java.util.Hashtable event) {
        synchronized (unnamed.ChatJobManager.eventQueue) {
            unnamed.ChatJobManager.eventQueue.remove(event);
        }
    }

    /** Whether a bot trigger waits for the visitor to open the chat widget. */
    public static synchronized boolean shouldWaitForWidgetInteractionTrigger() {
        return waiting != null && waiting.isIntelligentTrigger();
    }
}
