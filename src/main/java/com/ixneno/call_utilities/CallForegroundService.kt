/*
 * Runs a foreground service that shows one ongoing call notification built from intent extras: a
 * title, a message and a drawable resource name. Each start command creates a low-importance
 * channel on Android O and later, resolves the icon, and builds a notification whose tap opens the
 * app's launch activity. It then promotes the service to the foreground. Binding is not supported.
 */
package com.ixneno.call_utilities

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

class CallForegroundService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val name = "Acme Phone"
        val channel: NotificationChannel
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = NotificationChannel(
                "call_foreground",
                name,
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        // A null intent or a missing extra leaves that field null, so the notification shows no
        // title or text for it.
        val notificationTitle = intent?.getStringExtra("CALL_NOTIFICATION_TITLE")
        val notificationMessage = intent?.getStringExtra("CALL_NOTIFICATION_MESSAGE")
        val notificationDrawable = intent?.getStringExtra("CALL_NOTIFICATION_DRAWABLE")
        // Looks up the drawable by its resource name in this package. A missing or unknown name
        // falls back to a platform call icon.
        val resIdDrawable = notificationDrawable
            ?.let { resources.getIdentifier(it, "drawable", packageName) }
            ?.takeIf { it != 0 }
            ?: android.R.drawable.sym_action_call
        val mainIntent = packageManager.getLaunchIntentForPackage(packageName)
        // FLAG_IMMUTABLE is required for PendingIntents from API 31. FLAG_UPDATE_CURRENT refreshes
        // an existing matching intent with request code 0 instead of adding a second one.
        val pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification: Notification = NotificationCompat.Builder(this, "call_foreground")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentTitle(notificationTitle)
            .setSmallIcon(resIdDrawable)
            .setContentText(notificationMessage)
            .setContentIntent(pendingIntent)
            .build()


        // Reusing notification id 3456 means repeated starts replace the same notification rather
        // than stacking new ones.
        startForeground(3456, notification)
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
