/*
 * Builds and posts a high-priority chat notification from a chat's title and message, logging any
 * exception instead of throwing it. The tap action depends on
 * NotificationConfig.isNotificationSourceSdk(). When it returns true, tapping opens a built back
 * stack that ends in ChatActivity; otherwise it opens NotificationReceiverActivity with a chat
 * payload. The message is HTML-unescaped and passed through the emoji helper before display.
 * Accent colour and small icon come from the current theme style unless an icon is set through
 * LiveChatUtil.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spannable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload;
import com.zoho.livechat.android.modules.notifications.ui.activities.NotificationReceiverActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.Random;

import net.synovo.um.android.bossrevapp.R;

public final class ChatNotificationTask implements Runnable {
    public final ChatManager notifier;
    public final SalesIQChat chat;
    public final String title;
    public final String message;

    @Override
    public final void run() {
        ChatManager notifier = this.notifier;
        SalesIQChat chat = this.chat;
        String title = this.title;
        String message = this.message;
        ChatManager chatManager = ChatManager.instance;
        Context context = notifier.getApplication();
        Random adjust = NotificationChecker.random;
        try {
            PendingIntent pendingIntent;
            if (NotificationConfig.isNotificationSourceSdk()) {
                // The chat screen gets a fixed chid value and SINGLETASK mode, not this chat's
                // conversation id.
                Intent specialChatActivity = new Intent(context, ChatActivity.class);
                specialChatActivity.putExtra("chid", "trigger_temp_chid");
                specialChatActivity.putExtra("mode", "SINGLETASK");
                specialChatActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // Back stack order is SalesIQActivity's declared parents, then the app's launch
                // intent, then the chat screen, so back from the chat passes through the app's
                // launch screen.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(SalesIQActivity.class);
                stackBuilder.addNextIntent(restartIntent);
                stackBuilder.addNextIntent(specialChatActivity);
                // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
                // added there. A random request code keeps separate notifications from sharing one
                // PendingIntent that FLAG_UPDATE_CURRENT would overwrite.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = stackBuilder.getPendingIntent(NotificationChecker.random.nextInt(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = stackBuilder.getPendingIntent(NotificationChecker.random.nextInt(), PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else {
                Intent intent = new Intent(context, NotificationReceiverActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The payload carries the unescaped message, the value of
                // LiveChatUtil.getAnnonID(), the conversation id, attender name and id, and the
                // title; the remaining slots are null.
                intent.putExtra("payload", new SalesIQNotificationPayload.Chat(LiveChatUtil.unescapeHtml(message), LiveChatUtil.getAnnonID(), chat.getConvID(), chat.getAttenderName(), null, null, chat.getAttenderid(), title, null));
                pendingIntent = NotificationChecker.resolveIntent(context, intent);
            }
            Spannable text = SpannableUtils.buildSpannable(null, EmojiHelper.getInstance(), LiveChatUtil.unescapeHtml(message));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChecker.getChannelId()).setContentTitle(title).setContentText(text).setAutoCancel(true).setContentIntent(pendingIntent).setVibrate(new long[0]);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, ZohoSalesIQ.getStyleForCurrentThemeMode());
            int color = ThemeUtils.resolveColor(themeWrapper, R.attr.siq_notification_small_icon_background_color);
            // A resolved colour of 0 is treated as unset and leaves the builder's default colour.
            if (color != 0) {
                builder.setColor(color);
            }
            // A non-zero icon id from LiveChatUtil takes precedence; 0 falls back to the
            // small-icon attribute of the current theme style.
            if (LiveChatUtil.getNotificationIcon() != 0) {
                builder.setSmallIcon(LiveChatUtil.getNotificationIcon());
            } else {
                builder.setSmallIcon(ThemeUtils.resolveResourceId(themeWrapper, R.attr.siq_notification_small_icon));
            }
            Notification notification = builder.build();
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            // the notification permission only exists at runtime from API 33 on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                // The id is fixed, so each new chat notification replaces the one shown before
                // instead of stacking.
                managerCompat.notify(1478, notification);
            }
        } catch (Exception ex) {
            // Any failure while building or posting is only logged, and no notification is shown.
            LiveChatUtil.log(ex);
        }
    }

    public ChatNotificationTask(ChatManager notifier, SalesIQChat chat, String title, String message) {
        this.notifier = notifier;
        this.chat = chat;
        this.title = title;
        this.message = message;
    }
}
