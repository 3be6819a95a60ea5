/*
 * Named action constant whose toString always returns "clearunreadchats", whatever string the
 * constructor receives.
 */
package unnamed;

public class ClearUnreadChatsAction {

    public static final ClearUnreadChatsAction CLEAR_UNREAD_CHATS = new ClearUnreadChatsAction("clearunreadchats");

    public ClearUnreadChatsAction(String action) {
    }

    @Override
    public String toString() {
        return "clearunreadchats";
    }
}
