/*
 * Result callback that, on success, puts the result's Parcelable value on the captured intent
 * under "payload" and posts a notification through NotificationChecker with the stored tag and
 * message. Failed results are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public final class PayloadIntentCallback implements ResultCallback3 {
    public final Intent intent;
    public final Context localContext;
    public final String loggerTag;
    public final String clickMessage;

    public PayloadIntentCallback(Intent intent, Context localContext, String loggerTag, String clickMessage) {
        this.intent = intent;
        this.localContext = localContext;
        this.loggerTag = loggerTag;
        this.clickMessage = clickMessage;
    }

    @Override
    public final void onResult(Result2 result) {
        Intent intent = this.intent;
        Context localContext = this.localContext;
        String loggerTag = this.loggerTag;
        String clickMessage = this.clickMessage;
        // The value must be Parcelable or the cast throws; the intent is changed in place, so it
        // keeps the extra if reused.
        if (result.isSuccess()) {
            intent.putExtra("payload", (Parcelable) result.getValue());
            NotificationChecker.postNotification(localContext, loggerTag, clickMessage,
                    NotificationChecker.resolveIntent(localContext, intent));
        }
    }
}
