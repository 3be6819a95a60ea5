// Stand-in for flutter_local_notifications' com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin.
package com.dexterous.flutterlocalnotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dexterous.flutterlocalnotifications.models.NotificationDetails;

/** Builds the app's local notifications. */
public class FlutterLocalNotificationsPlugin {
    private static final String DEFAULT_CHANNEL = "default_notification_channel_id";

    public static Notification createNotification(Context context, NotificationDetails details) {
        String channelId = details.channelId != null ? details.channelId : DEFAULT_CHANNEL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        details.channelName != null ? details.channelName : channelId, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(details.channelDescription);
                manager.createNotificationChannel(channel);
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(details.title)
                .setContentText(details.body)
                .setOngoing(Boolean.TRUE.equals(details.ongoing))
                .setAutoCancel(true);
        if (launch != null) {
            int id = details.id != null ? details.id : 0;
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
