package unnamed;

import com.obnezo.app.chat.ChatActivity;

/**
 * Module of the chat screen's graph (ChatComponentImpl): holds the ChatActivity that its
 * activity-scoped providers hand out.
 */
public class AdapterModule extends Wrapper<ChatActivity> {
    public AdapterModule(BaseActivity host) {
        super(host);
    }
}
