/*
 * Result callback that, only when the result succeeded, puts the result's value into the intent as
 * the "payload" extra and shows a notification through NotificationChecker with the stored title,
 * text, subtitle, bitmap, intent and extras. A failed result does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;

public final class ShareIntentAction implements ResultCallback3 {
    public final Intent intent;
    public final Context context;
    public final String title;
    public final String text;
    public final String subtitle;
    public final Bitmap largeIcon;
    public final Bundle extras;

    public ShareIntentAction(Intent intent, Context context, String title, String text, String subtitle, Bitmap bitmap, Bundle bundle) {
        this.intent = intent;
        this.context = context;
        this.title = title;
        this.text = text;
        this.subtitle = subtitle;
        this.largeIcon = bitmap;
        this.extras = bundle;
    }

    @Override
    public final void onResult(Result2 result) {
        Intent intent = this.intent;
        Context context = this.context;
        String title = this.title;
        String text = this.text;
        String subtitle = this.subtitle;
        Bitmap bitmap = this.largeIcon;
        Bundle bundle = this.extras;
        if (result.isSuccessful()) {
            // The value must be Parcelable, or the cast throws. The extra is added before
            // showNotification so the intent passed there already carries it.
            intent.putExtra("payload", (Parcelable) result.getValue());
            NotificationChecker.showNotification(context, title, text, subtitle, bitmap, intent, bundle);
        }
    }
}
