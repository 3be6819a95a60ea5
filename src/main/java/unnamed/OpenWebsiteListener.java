/*
 * Stateless click listener, shared through INSTANCE, that opens one fixed website address with the
 * live chat utility on any click.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class OpenWebsiteListener implements View.OnClickListener {
    public static final OpenWebsiteListener INSTANCE = new OpenWebsiteListener();

    public OpenWebsiteListener() {
    }

    @Override
    public final void onClick(View view) {
        LiveChatUtil.openUrl("https://mobilisten.io/");
    }
}
