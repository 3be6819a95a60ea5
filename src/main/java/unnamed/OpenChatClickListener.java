/*
 * Shared click listener that opens the chat from the current activity, passing whether to wait for
 * a widget interaction trigger.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class OpenChatClickListener implements View.OnClickListener {
    public static final OpenChatClickListener INSTANCE = new OpenChatClickListener();

    @Override
    public final void onClick(View view) {
        try {
            LiveChatUtil.openChat(ActivityHolder.currentActivity, false, true, UTSUtil.shouldWaitForWidgetInteractionTrigger());
        } catch (Throwable t) {
            LiveChatUtil.log(t);
        }
    }
}
