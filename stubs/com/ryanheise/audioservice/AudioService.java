// Stand-in for audio_service's com.ryanheise.audioservice.AudioService (the members the code calls, under their renamed names).
package com.ryanheise.audioservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/** Background playback service that keeps a media notification while it plays. */
public class AudioService extends Service {
    static final String CHANNEL_ID = "com.ryanheise.audioservice.channel";

    /** True while the service is in the foreground with its notification. */
    public boolean p;
    private CharSequence title = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("title")) {
            title = intent.getCharSequenceExtra("title");
        }
        startForeground(1124, b());
        p = true;
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        p = false;
        super.onDestroy();
    }

    /** The notification manager. */
    public NotificationManager f() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /** Builds the media notification. */
    public Notification b() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && f().getNotificationChannel(CHANNEL_ID) == null) {
            f().createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Audio", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(title)
                .setOngoing(true)
                .build();
    }
}
