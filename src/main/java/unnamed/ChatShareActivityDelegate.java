/*
 * Binds a Wrapper typed to ChatShareActivity to the given host activity.
 */
package unnamed;

import com.obnezo.app.chat.share.ChatShareActivity;

public class ChatShareActivityDelegate extends Wrapper<ChatShareActivity> {
    public ChatShareActivityDelegate(BaseActivity host) {
        super(host);
    }
}
