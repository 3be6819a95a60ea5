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

    /** Where a bot's triggered custom actions stand. */
    public enum ActionState {
        Delayed
    }

    private static final java.util.Map<String, ActionState> botActionStates = new java.util.HashMap<>();
    private static final java.util.Map<String, java.util.List<String>> botCustomActions = new java.util.HashMap<>();

    /** The custom actions the bot [botId] triggered (empty when none). */
    public static synchronized java.util.List<String> getCustomActions(String botId) {
        java.util.List<String> actions = botCustomActions.get(botId);
        return actions == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(actions);
    }

    /** Keeps the bot [botId]'s triggered custom [actions] with their [state]. */
    public static synchronized void updateBotTriggeredActionsList(String botId, ActionState state, java.util.List<String> actions) {
        botActionStates.put(botId, state);
        botCustomActions.put(botId, new java.util.ArrayList<>(actions));
    }
}
