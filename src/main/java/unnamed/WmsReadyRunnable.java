package unnamed;

import android.os.Handler;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class WmsReadyRunnable implements Runnable {
    public static final WmsReadyRunnable INSTANCE = new WmsReadyRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        Handler handler = ApplicationManager.handler;
        // Connects only when connection is allowed and the SDK is enabled. The connect runs on the
        // SDK's handler, not the caller's thread.
        if (LiveChatUtil.canConnectToWMS() && AppFonts.enabled) {
            ApplicationManager.handler.post(PexManager.INSTANCE::connect);
        }
    }
}
