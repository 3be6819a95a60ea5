/*
 * Keeps one NotificationCompat.Builder for a given channel and notification id and fills it from a
 * NotificationPayload. The constructor creates the builder at high priority and applies the
 * payload without posting. Later calls to applyNotification with showNow true update the same
 * builder and post it under the stored id, so repeated posts replace one notification.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationBuilderHelper {
    @NonNull
    public final Context context;
    @NonNull
    public final Integer notificationId;
    @NonNull
    public NotificationCompat.Builder builder;

    public NotificationBuilderHelper(@NonNull Context context, @NonNull String channelId, @NonNull Integer notificationId, NotificationPayload notification) {
        this.context = context;
        this.notificationId = notificationId;
        this.builder = new NotificationCompat.Builder(context, channelId).setPriority(NotificationCompat.PRIORITY_HIGH);
        applyNotification(notification, false);
    }

    public final void applyNotification(NotificationPayload notification, boolean showNow) {
        NotificationIcon icon = notification.icon;
        String name = icon.resourceName;
        String type = icon.resourceType;
        // getIdentifier returns 0 when no resource of that name and type exists, which triggers
        // the launcher icon fallback.
        int iconResId = this.context.getResources().getIdentifier(name, type, this.context.getPackageName());
        if (iconResId == 0) {
            iconResId = this.context.getResources().getIdentifier("ic_launcher", "mipmap", this.context.getPackageName());
        }
        NotificationCompat.Builder builder = this.builder.setContentTitle(notification.title).setSmallIcon(iconResId).setContentText(notification.text);
        Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        PendingIntent pendingIntent = null;
        // If the app has no launch activity, intent is null and the notification gets no content
        // intent.
        if (intent != null) {
            intent.setPackage(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE is added from API level 24 upward, because the test is strictly
            // greater than M.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call and
            // updates it each time.
            pendingIntent = PendingIntent.getActivity(this.context, 0, intent, piFlags);
        }
        this.builder = builder.setContentIntent(pendingIntent).setOngoing(notification.ongoing);
        Integer num = notification.color;
        // The builder is reused, so a null color leaves in place any color set by an earlier call.
        if (num != null) {
            this.builder = this.builder.setColor(num.intValue());
        }
        if (showNow) {
            NotificationManagerCompat.from(this.context).notify(this.notificationId.intValue(), this.builder.build());
        }
    }
}
