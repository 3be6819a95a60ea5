package unnamed;

import android.location.Location;

/**
 * One chat message sent for magic-word matching: who sent it in which conversation, its text and
 * time, and where the user was. Its id keys the stored matches (mw_matches.message_id).
 */
public class MessageItem {
    public final String userId;
    public final String conversationId;
    public final String id;
    public final String body;
    public final long createdOn;
    public final Location location;

    public MessageItem(String userId, String conversationId, String id, String body, long createdOn, Location location) {
        this.userId = userId;
        this.conversationId = conversationId;
        this.id = id;
        this.body = body;
        this.createdOn = createdOn;
        this.location = location;
    }
}
