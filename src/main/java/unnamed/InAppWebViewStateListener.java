/*
 * Web view client state listener that keeps a view wrapper, message manager and activity from
 * construction and, when a() fires, hands all three to the static BrazeInAppMessageManager.c.
 */
package unnamed;

import android.app.Activity;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.IInAppMessageViewWrapper;
import com.braze.ui.inappmessage.listeners.IWebViewClientStateListener;

public final class InAppWebViewStateListener implements IWebViewClientStateListener {
    public final Activity activity;

    public final IInAppMessageViewWrapper viewWrapper;

    public final BrazeInAppMessageManager messageManager;

    /**
     * Argument order differs from field order: wrapper, manager, then activity.
     */
    public InAppWebViewStateListener(IInAppMessageViewWrapper viewWrapper0, BrazeInAppMessageManager messageManager0,
                                     Activity activity0) {
        this.viewWrapper = viewWrapper0;
        this.messageManager = messageManager0;
        this.activity = activity0;
    }

    @Override
    public final void a() {
        BrazeInAppMessageManager.c(viewWrapper, messageManager, activity);
    }
}
