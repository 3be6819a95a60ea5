package unnamed;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class OpenChatClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one shared instance can serve every view.
     */
    public static final OpenChatClickListener INSTANCE = new OpenChatClickListener();

    @Override
    public final void onClick(View view) {
        Object result;
        // Any Throwable from opening the chat is logged instead of escaping the click handler.
        try {
            LiveChatUtil.openChat(ApplicationManager.activity, false, true, UTSUtil.shouldWaitForWidgetInteractionTrigger());
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Throwable t = Result.exceptionOrNull_impl(result);
        if (t != null) {
            LiveChatUtil.log(t);
        }
    }
}
