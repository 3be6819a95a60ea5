package unnamed;

import android.os.Handler;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class WmsReadyRunnable implements Runnable {
    public static final WmsReadyRunnable INSTANCE = new WmsReadyRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        Handler handler = WmsHandler.handler;
        // Connects only when connection is allowed and WMS is enabled. The connect runs on the WMS
        // handler, not the caller's thread.
        if (LiveChatUtil.canConnectToWMS() && WmsConfig.enabled) {
            WmsHandler.handler.post(WmsConnector::connect);
        }
    }
}
