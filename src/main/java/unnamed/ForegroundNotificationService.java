/*
 * Foreground service started by the local notifications plugin. onStartCommand reads the start
 * parameter serialized into the intent, builds the notification from it, promotes the service to
 * the foreground under the notification's id, and returns the parameter's start mode as the
 * restart policy. Binding is not offered.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;

public class ForegroundNotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can deliver a null intent when it restarts a sticky service: there is no
        // notification to show then, and START_NOT_STICKY avoids another restart.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        ForegroundServiceStartParameter startParameter;
        // API 33 added the typed getSerializableExtra. Older versions use the untyped call with a
        // cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startParameter = intent.getSerializableExtra(
                    "com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter",
                    ForegroundServiceStartParameter.class);
        } else {
            startParameter = (ForegroundServiceStartParameter) intent.getSerializableExtra(
                    "com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter");
        }
        // The intent must carry the parameter extra. Without it, startParameter is null and this
        // line throws.
        Notification notification = FlutterLocalNotificationsPlugin.createNotification(this,
                startParameter.notificationDetails);
        // Service types can only be passed on API 29 and above, where the three-argument
        // startForeground exists.
        if (startParameter.foregroundServiceTypes != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Combine all requested service types into one flag set
            int type = startParameter.foregroundServiceTypes.get(0);
            for (int i = 1; i < startParameter.foregroundServiceTypes.size(); i++) {
                type |= startParameter.foregroundServiceTypes.get(i);
            }

            startForeground(startParameter.notificationDetails.id, notification, type);
        } else {
            startForeground(startParameter.notificationDetails.id, notification);
        }
        // The caller chooses, through the parameter, whether the system restarts the service.
        return startParameter.startMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
