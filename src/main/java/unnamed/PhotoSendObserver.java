/*
 * Observes the completion of sending a photo or video. On success it logs a social tracking event.
 * On a MediaPickerException it shows the media error dialog for its code, and on other errors,
 * unless the user cancelled, it calls launchUrl with the error title and the sending-failed text.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.Activity;

import com.obnezo.app.media.utils.MediaPickerException;
import com.obnezo.common.tracking.Tracker;

import net.synovo.um.android.bossrevapp.R;

public class PhotoSendObserver extends DisposableCompletionObserver {
    public final ConversationChatViewModel owner;

    public PhotoSendObserver(ConversationChatViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        this.owner.getTracker().logEvent("Send Photo or Video", Tracker.TrackingType.SOCIAL);
        // Disposing the upstream on both completion and error leaves the observer holding no
        // subscription.
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public void onError(Throwable err) {
        if (err instanceof MediaPickerException) {
            MediaErrorDialogs.show(this.owner.activity, ((MediaPickerException) err).errorCode);
        } else if (!(err instanceof RuntimeException) || !"canceled by user".equals(err.getMessage())) { // not user canceled.
            Activity activity = this.owner.activity;
            LinkAndCallPriorityUtils.launchUrl(activity, activity.getString(R.string.error_view_title), this.owner.activity.getString(R.string.label_message_sending_failed));
        }
        DisposableHelper.dispose(this.upstream);
    }
}
