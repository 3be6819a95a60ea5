// Stand-in for flutter_callkit_incoming's com.hiennv.flutter_callkit_incoming.CallkitNotificationManager.
package com.hiennv.flutter_callkit_incoming;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

/**
 * Posts and clears the incoming-call notification. Its full-screen (and content) intent opens the call's custom
 * incoming activity, when the call names one, with the same call data; otherwise CallkitIncomingActivity.
 */
public class CallkitNotificationManager {
    static final String CHANNEL_INCOMING = "callkit_incoming_channel_id";

    private final Context context;

    public CallkitNotificationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static int notificationId(Data data) {
        return data.id.hashCode();
    }

    public void showIncomingNotification(Data data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_INCOMING, "Incoming Call", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent screen = CallkitIncomingActivity.getIntent(context, data);
        if (!data.customIncomingActivityName.isEmpty()) {
            screen.setClassName(context, data.customIncomingActivityName);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent fullScreen = PendingIntent.getActivity(context, notificationId(data), screen, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_INCOMING)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(data.nameCaller)
                .setContentText(data.handle)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setTimeoutAfter(data.duration)
                .setContentIntent(fullScreen)
                .setFullScreenIntent(fullScreen, true);
        manager.notify(notificationId(data), builder.build());
    }

    public void clearIncomingNotification(Data data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId(data));
    }

    /** The "open settings" button of the full-screen-intent permission dialog: opens the app's notification settings. */
    public static void d(Activity activity, DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, Uri.fromParts("package", activity.getPackageName(), null));
        } else {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        }
        activity.startActivity(intent);
    }
}
