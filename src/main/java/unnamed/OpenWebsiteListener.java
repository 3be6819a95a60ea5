package unnamed;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Stateless click listener shared through INSTANCE; every click opens the same fixed web page.
 */
public final class OpenWebsiteListener implements View.OnClickListener {
    public static final OpenWebsiteListener INSTANCE = new OpenWebsiteListener();

    public OpenWebsiteListener() {
    }

    @Override
    public final void onClick(View view) {
        // reads the field, the value is unused
        int i = com.zoho.livechat.android.modules.messages.ui.a.S;
        LiveChatUtil.openUrl("https://mobilisten.io/");
    }
}
