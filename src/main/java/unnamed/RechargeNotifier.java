/*
 * Runs when a top-up emits its TopUp result. It posts a system notification that the recharge of
 * amountText succeeded, then clears the payment controller's top-up subject, forces a refresh of
 * the top-up data and dismisses the presenter's dialogs.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.functions.Consumer;

import net.synovo.um.android.bossrevapp.R;

public final class RechargeNotifier implements Consumer {
    public final BaseTopUpPresenter host;
    public final String amountText;

    public RechargeNotifier(BaseTopUpPresenter baseTopUpPresenter, String str) {
        this.host = baseTopUpPresenter;
        this.amountText = str;
    }

    @Override
    public final void accept(Object obj) {
        BaseTopUpPresenter host = this.host;
        String amountText = this.amountText;
        TopUp topUpResponse = (TopUp) obj;
        // The same string serves as the channel id here and as the builder's channel below, so
        // both must stay in step.
        String system_default_channel_ID = host.activity.getString(R.string.notification_channel_name_recharge);
        int i = Build.VERSION.SDK_INT;
        // Channels exist only from Android 8.0. Creating one that already exists does not reset a
        // user's changes to it, so this can run on every top-up.
        if (i >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) host.activity.getSystemService("notification");
            NotificationChannel notificationChannel = new NotificationChannel(system_default_channel_ID, host.activity.getString(R.string.notification_group_message), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        String message = host.activity.getString(R.string.recharge_system_notification_success, amountText);
        String refillSuccessfulString = host.activity.getString(R.string.pre_call_low_funds_recharge_successful, amountText);
        Intent intent = new Intent(host.activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flag = 0;
        // Android 12 and later require an explicit mutability flag on PendingIntent; earlier
        // versions get no flags.
        if (i >= Build.VERSION_CODES.S) {
            flag = 0 | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(host.activity, 0, intent, flag);
        Notification notification = new NotificationCompat.Builder(host.activity, system_default_channel_ID).setDefaults(0).setSmallIcon(R.drawable.ic_boss_favicon).setWhen(System.currentTimeMillis()).setColor(host.activity.getResources().getColor(R.color.app_primary)).setContentTitle(refillSuccessfulString).setContentText(message).setAutoCancel(true).setSound(null).setPriority(NotificationCompat.PRIORITY_DEFAULT).setCategory("status").setContentIntent(contentIntent).build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(host.activity);
        // A fixed id means a later recharge notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(42, notification);
        host.paymentController.topUpSubject = null;
        host.paymentController.refreshInitTopUp(true);
        host.dismissDialogs();
    }
}
