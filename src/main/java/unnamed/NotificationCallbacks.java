/*
 * Holds a static notification callback marked @Keep, so shrinking tools neither remove nor rename
 * it. Its body is empty, so it does nothing with the listener, context or payload.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.livechat.android.NotificationListener;
import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload;

public final class NotificationCallbacks {
    @Keep
    public static void onNotification(NotificationListener notificationListener,
                                      @Nullable Context context,
                                      @NonNull SalesIQNotificationPayload payload) {
    }
}
