// Stand-in for the Zoho SalesIQ Mobilisten SDK's notification settings (the SDK is not served): who handles a tap on a
// SalesIQ notification, as the app set it (MobilistenMethodHandler's setNotificationActionSource).
package unnamed;

import com.zoho.livechat.android.utils.MobilistenUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

public final class NotificationConfig {
    private NotificationConfig() {
    }

    /** Whether the SDK opens the chat on a tap (the default), rather than handing the payload to the app. */
    public static boolean isNotificationSourceSdk() {
        String source = MobilistenUtil.c.a().getString(SdkSettingKey.NotificationClickActionSource, ZohoSalesIQ.c.SDK.name()).b();
        return !ZohoSalesIQ.c.APP.name().equals(source);
    }
}
