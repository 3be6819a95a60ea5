/*
 * Holds a notification's title variants, body, channel info and links in final fields.
 * getDisplayTitle picks the localized title only when one exists and the useLocalized flag was
 * true; otherwise it returns the plain title, which may itself be null.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

/**
 * Notification data holder
 */
@AnyThread
public final class NotificationPayload2 {

    // timestamp
    public final long timestamp;
    public final Context context;
    public final String title;
    public final String localizedTitle;
    public final String body;
    public final ThreadSafeMarker4 channelInfo;
    public final String actionUrl;
    public final String imageUrl;
    //localized title or not
    public final boolean useLocalizedTitle;
    //deeplink string
    public final String deepLink;
    //notification action object
    public final NotificationAction action;

    public NotificationPayload2(long timestamp, long creationTime, final Context context,
                         @Nullable String title, @Nullable String localizedTitle, final String body,
                         final ThreadSafeMarker4 channelInfo, @Nullable final String actionUrl,
                         @Nullable final String languageCode, @Nullable final String imageUrl, boolean useLocalized, @Nullable final String deepLink,
                         @Nullable final
                         NotificationAction action)
    {
        this.timestamp = timestamp;
        this.context = context;
        this.title = title;
        this.localizedTitle = localizedTitle;
        this.body = body;
        this.channelInfo = channelInfo;
        this.actionUrl = actionUrl;
        this.imageUrl = imageUrl;
        this.useLocalizedTitle = useLocalized;
        this.deepLink = deepLink;
        this.action = action;
    }

    /**
     * Example: title "News" with localizedTitle "Noticias" gives "Noticias" if useLocalizedTitle
     * is true and "News" if it is false. A null localizedTitle gives "News" whatever the flag.
     */
    @Nullable
    public String getDisplayTitle() {
        if (hasLocalizedTitle() && useLocalizedTitle) {
            return localizedTitle;
        }
        return title;
    }

    /**
     * Only null counts as absent. An empty localizedTitle still counts as present and would be
     * returned as the display title.
     */
    public boolean hasLocalizedTitle() {
        return localizedTitle != null;
    }
}
