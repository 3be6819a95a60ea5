/*
 * Keeps the launcher badge count and one new-message notification in step with the stored
 * conversations, driven by the SDK's lifecycle callbacks. On login the badge is set from storage's
 * unread total and on logout it drops to zero; both remove the notification. When a conversation
 * is stored while logged in, setNotification runs the conversation's last message through a chain
 * of checks: a user with a first name, a TEXT or ATTACHMENT message from someone else, newer than
 * the stored time, notifications not disabled, conversation not muted and not visible. Only a
 * message that passes all of them reaches showNotification. The loggedIn flag decides whether a
 * stored conversation updates or clears the badge and notification.
 */
package com.obnezo.app.events;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.app.R;
import com.obnezo.app.audio.AudioAssetPlayer;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.app.AppEventListener;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class AppEventListenerImpl extends AppEventListener {

    // --------------------- Constants ---------------------------

    public static final String TAG = "app_" + AppEventListenerImpl.class.getSimpleName();
    /**
     * One fixed ID serves notify, cancel and the pending intent's request code, so each new
     * notification replaces the last and each clear removes whatever is shown.
     */
    private static final int NEW_MESSAGE_NOTIFICATION_ID = 61460;
    private static final long[] VIBRATE_PATTERN = {1000}; // express in terms of off, on, ...

    // --------------------- Attributes --------------------------

    private boolean notificationsDisabled;
    /**
     * Set by onLoggedIn and onLoggedOut and read by onConversationStored to choose between
     * updating and clearing.
     */
    private boolean loggedIn;
    private long lastModifiedOn;

    // -------------------- Interface and API --------------------

    @Override
    public void onLoggedIn() {
        this.loggedIn = true;
        setBadgeCounter();
        clearNotification();
    }

    @Override
    public void onLoggedOut() {
        loggedIn = false;
        clearBadgeCounter();
        clearNotification();
    }

    @Override
    public void onRegisterVisibleConversation(String conversationId) {
        // Clears the one shared notification whichever conversation becomes visible, because there
        // is no per-conversation notification to target.
        clearNotification();
    }

    @Override
    public void onUnregisterVisibleConversation(String conversationId) {
    }

    @Override
    public void onControlMessageReceived(ChatMessage controlMessage) {
        // Only logs: a missing user or the user's own control message is ignored, otherwise the
        // "action" value of the attachment's content type is written to the log.
        User user = StorageFactory.getInstance(getContext()).getUser();
        if (user == null) {
            Log.w(TAG, "onControlMessageReceived: no user");
        } else if (user.id.equals(controlMessage.senderId)) {
            Log.i(TAG, "onControlMessageReceived: own message so ignore");
        } else if (controlMessage.attachment.contentType != null) {
            Log.i(TAG, "Control message action: "
                    + controlMessage.attachment.contentType.getStringValue("action"));
        } else {
            Log.i(TAG, "No contenttype in control message: " + controlMessage);
        }
    }

    @Override
    public void onConversationStored(Conversation conversation) {

        // Badge and notification are only updated while logged in.

        if (!loggedIn) {     // If we are not logged in, clear any app specific stuff
            clearBadgeCounter();
            clearNotification();
        } else {
            setBadgeCounter();
            setNotification(conversation);  // Set (update) the notification, if allowed.
        }
    }

    // --------------------- Support methods ---------------------

    private void clearBadgeCounter() {
        ShortcutBadger.applyCount(getContext().getApplicationContext(), 0);
    }

    private void setBadgeCounter() {
        StorageHandler storage = StorageFactory.getInstance(getContext());
        // The badge shows exactly the number storage returns; zero hides it, the same as
        // clearBadgeCounter.
        int totalUnread = storage.getTotalUnreadConversationCount();
        ShortcutBadger.applyCount(getContext().getApplicationContext(), totalUnread);
    }

    private void clearNotification() {
        NotificationManager manager = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NEW_MESSAGE_NOTIFICATION_ID);
    }

    private void setNotification(Conversation chatConversation) {
        StorageHandler storage = StorageFactory.getInstance(getContext());
        User user = storage.getUser();
        if (user == null || !user.hasFirstName()) {
            clearNotification(); // Remove notification if no (valid) user (first name)
            return;
        }
        // Read before the message checks so it can be compared with the new message's creation
        // time.
        long modifiedOn = getLastMessageTime();
        ChatMessage lastMessage = chatConversation.lastMessage;    // This is the message (newly)received now.
        if (!isValidNotificationMessage(lastMessage, user.id)) {   // Validate this message should cause a notification
            return;
        }
        // Equal times count as duplicates: with a stored time of 1000, a message created at 1000
        // is dropped and one created at 1001 goes on and becomes the new stored time.
        if (lastMessage.createdOn <= modifiedOn) {  // Prevent adding duplicated notifications
            return;
        }
        // Stored before the disabled, muted and visible checks, so a message suppressed by them
        // still advances the time and will not raise a notification if the conversation is stored
        // again.
        storeLastMessageTime(lastMessage.createdOn);    // Store (create time) of last message that caused notification.

        if (notificationsDisabled) {    // Notifications have been disabled
            return;
        }
        if (chatConversation.isMuted()) {  // The conversation has muted notifications
            return;
        }
        if (isVisibleConversation(chatConversation.id)) {
            return; // Do not show notification if the conversation is being shown
        }
        // If everything checks out so far, show the notification for this conversation.
        showNotification(storage, chatConversation);
    }

    private boolean isValidNotificationMessage(ChatMessage lastMessage, String userId) {
        // All three must hold: a null message, the user's own message or any type other than TEXT
        // and ATTACHMENT never causes a notification.
        return lastMessage != null   // Only show notifications for real messages
                && !userId.equals(lastMessage.senderId) // Always prevent for own messages
                && (lastMessage.type == ChatMessage.MessageType.TEXT || lastMessage.type == ChatMessage.MessageType.ATTACHMENT);   // Only support TEXT/ATTACHMENT messages
    }

    private void showNotification(StorageHandler storage, Conversation notificationConversation) {
        // Get all currently active (unread) conversations to show notification for
        List<Conversation> conversations = storage.getUnreadConversations(true, false);
        int totalUnread = 0;
        // Sums unread counts across conversations, e.g. two conversations with 3 and 1 unread give
        // 2 active conversations and 4 messages.
        for (Conversation conversation : conversations) {
            totalUnread += conversation.nrUnread;
        }
        // With no unread left the notification is removed rather than shown with zero counts.
        if (conversations.size() > 0 && totalUnread > 0) {  // If there are some active conversations, show them (instead)
            ChatMessage contentMessage = notificationConversation.lastMessage; // Use last message as the content "to show"
            showNotification(notificationConversation, contentMessage, conversations.size(), totalUnread);
        } else {
            clearNotification();
        }
    }

    private void showNotification(Conversation conversation, ChatMessage contentMessage,
                                  int totalActiveConv, int totalUnread) {
        Context context = getContext();

        String conversationTitle = conversation.getTitle();
        String ticker = createTicker(context, conversationTitle);
        String summary = createSummary(context, totalActiveConv, totalUnread);
        String contentText = createBody(context, conversation, contentMessage);
        String avatar = conversation.getAvatarUrl();

        PendingIntent pendingIntent = createNewMessagePendingIntent(context, conversation.id, conversationTitle);
        // Without a pending intent nothing is posted and no sound is played.
        if (pendingIntent != null) {
            // When a sound asset is found for the text, the notification's default sound is left
            // out and the asset is played instead, so only one sound is heard; otherwise the
            // default sound is used.
            String pathSound = AppUtils.getSoundName(contentText);
            String soundAssetPath = AppUtils.getSoundAsset(pathSound);
            Notification notification = createNotification(context, conversationTitle, ticker, contentText,
                    summary, pendingIntent, avatar, soundAssetPath == null);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NEW_MESSAGE_NOTIFICATION_ID, notification);
            if (soundAssetPath != null) {
                playAssetSound(soundAssetPath);
            }
        }
    }

    private String createTicker(Context context, String conversationTitle) {
        // The conversation title fills the placeholder in the ticker string resource.
        return String.format(context.getString(R.string.app_new_message_notification_ticker), conversationTitle);
    }

    private void playAssetSound(String soundAssetPath) {
        try {
            AssetFileDescriptor afd = getContext().getAssets().openFd(soundAssetPath);
            // A missing or unopenable asset raises IOException, which is only logged, so the
            // notification stays up without sound.
            AudioAssetPlayer.getInstance().playAsset(afd, true);
        } catch (IOException e) {
            Log.w(TAG, "Could not play asset: " + e.toString());
        }
    }

    private String createBody(Context context, Conversation notificationConversation, ChatMessage contentMessage) {
        StringBuilder body = new StringBuilder();

        // Group conversations prefix the sender's display name, giving text such as "Name: hello";
        // one-to-one chats show the text alone.
        if (notificationConversation.isGroup) {
            body.append(notificationConversation.getContactDisplayName(contentMessage.senderId));
            body.append(": ");
        }

        // Attachment messages show a fixed resource string instead of their body.
        if (contentMessage.isAttachmentMessage()) {
            body.append(context.getString(R.string.app_notification_attachment));
        } else {
            // TODO Support for other message types for notifications
            body.append(contentMessage.body);
        }

        return body.toString();
    }

    private String createSummary(Context context, int numberConversations, int numberMessages) {
        // One conversation with 1 message uses the singular string and with 3 the plural; 2
        // conversations with 4 messages use the multiple-chats string, formatted with messages
        // first (4) and conversations second (2).
        if (numberConversations == 1) {   // a single conversation
            int resourceId = numberMessages == 1 ? R.string.app_new_message_notification_single_chat
                    : R.string.app_new_messages_notification_single_chat;
            return String.format(context.getString(resourceId), numberMessages);

        } else {    // Multiple conversations is active.
            return String.format(context.getString(R.string.app_new_messages_notification_multiple_chats),
                    numberMessages, numberConversations);
        }
    }

    private PendingIntent createNewMessagePendingIntent(Context context, String chatId, String contactName) {

        Intent intent = ChatActivity.createChatActivityIntent(context, chatId, false);

        // The parent stack makes back navigation from the opened chat go through ChatActivity's
        // declared parents. FLAG_UPDATE_CURRENT puts the latest conversation's extras into the
        // existing pending intent that shares this request code, and FLAG_ONE_SHOT lets it be sent
        // only once.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ChatActivity.class);
        stackBuilder.addNextIntent(intent);

        // Get the pending intent created by the stack builder
        return stackBuilder.getPendingIntent(NEW_MESSAGE_NOTIFICATION_ID, PendingIntent.FLAG_ONE_SHOT
                | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification createNotification(Context context, String contentTitle, String ticker, String contentText,
                                            String summaryText, PendingIntent pendingIntent, String url, boolean sound) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.newmessage_statusbar);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setContentIntent(pendingIntent);
        // Tapping the notification opens the chat and dismisses the notification.
        builder.setAutoCancel(true);
        builder.setTicker(ticker);
        builder.setColor(context.getResources().getColor(R.color.app_primary));
        // The avatar is optional; without a bitmap the notification shows only the small icon.
        Bitmap largeIcon = loadBitmap(context, url);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // Always vibrate the device and turn on light.
        builder.setDefaults(sound
                ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE
                : Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        // Add an inbox style to show multiple notifications
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // The inbox style holds a single line, the current message text, with the counts as
        // summary.
        inboxStyle.setBigContentTitle(contentTitle);
        inboxStyle.addLine(contentText);
        inboxStyle.setSummaryText(summaryText);
        builder.setStyle(inboxStyle);

        return builder.build();
    }

    private Bitmap loadBitmap(Context context, String avatarUrl) {
        // An empty or null URL skips loading. Picasso's get() loads synchronously on the calling
        // thread, and a failed load gives null, so no large icon is set.
        if (!TextUtils.isEmpty(avatarUrl)) {
            try {
                return Picasso.with(context).load(avatarUrl).noPlaceholder().resizeDimen(R.dimen.avatar_small_width, R.dimen.avatar_small_height)
                        .centerCrop().transform(new CircleTransform()).get();
            } catch (IOException e) {
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
    }
}
