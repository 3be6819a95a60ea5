// Stand-in for the Zoho SalesIQ Mobilisten SDK's WaitingChatDetails (the SDK is not served).
package com.zoho.livechat.android.modules.conversations.data.local;

/** The bot a triggered chat waits for: its id, name and whether the trigger is an intelligent one. */
public class WaitingChatDetails {
    private final String botId;
    private final String botName;
    private final boolean intelligentTrigger;

    public WaitingChatDetails(String botId, String botName, boolean intelligentTrigger) {
        this.botId = botId;
        this.botName = botName;
        this.intelligentTrigger = intelligentTrigger;
    }

    public String getBotId() { return botId; }
    public String getBotName() { return botName; }
    public boolean isIntelligentTrigger() { return intelligentTrigger; }
}
