/*
 * A packet of type 1 whose operation name is a fixed prefix followed by the action's string form.
 * The name therefore depends on the given action's toString.
 */
package unnamed;

import java.util.Hashtable;

public class NamedHashtable extends AbstractPacket {
    public String tag;

    public NamedHashtable(ClearUnreadChatsAction clearUnreadChatsAction, Hashtable hashtable) {
        super(1, hashtable);
        this.tag = "teg@RS:" + clearUnreadChatsAction;
    }

    @Override
    public String getOperation() {
        return this.tag;
    }
}
