/*
 * Calls PexManager.INSTANCE.connect only when LiveChatUtil.canConnectToWMS returns true, through
 * one shared instance.
 */
package unnamed;

import android.os.Handler;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class WmsConnectRunnable implements Runnable {
    public static final WmsConnectRunnable INSTANCE = new WmsConnectRunnable();

    @Override
    public final void run() {
        Handler uiHandler = ApplicationManager.uiHandler;
        if (LiveChatUtil.canConnectToWMS()) {
            PexManager.INSTANCE.connect();
        }
    }
}
