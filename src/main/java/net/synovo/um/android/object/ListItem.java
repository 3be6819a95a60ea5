package net.synovo.um.android.object;

import android.os.Bundle;

import com.obnezo.sdk.data.Conversation;

/**
 * A row of the contact activity list (ContactActivityFragment): a conversation, or a call of the
 * call log (isCall) whose extra holds the call-log row's columns; timeStamp orders the rows.
 */
public final class ListItem {
    public String displayName;
    public boolean isCall;
    public long timeStamp;
    public Bundle extra;
    public boolean isConversation;
    public Conversation conversation;

    public ListItem() {
    }

    /** The conversation's row, ordered by its last change. */
    public ListItem(Conversation conversation) {
        this.conversation = conversation;
        this.isConversation = true;
        if (conversation != null) {
            this.timeStamp = conversation.getModifiedOn();
        }
    }
}
