/*
 * Handles media-picker results for a LoadingStateViewModel. Loading and Canceled events switch its
 * loading flag; a data attachment with both URI and MIME type, when the network is up, is uploaded
 * as the user's avatar if hasImage is set, or else as the conversation avatar for a non-empty
 * phone number, with the outcome handed to an update observer on the main thread. Missing data, no
 * connection and errors each show an error, and completion and errors dispose this observer.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.app.media.utils.MediaPickerException;
import com.obnezo.sdk.conversations.ConversationController;

import net.synovo.um.android.bossrevapp.R;

public class PickedMediaObserver extends DisposableObserverBase {

    public final LoadingStateViewModel presenter;

    public PickedMediaObserver(LoadingStateViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.setLoading(false);
        // Loading is cleared first; picker errors show a dialog chosen by their error code, and
        // any other error goes to launchUrl with the generic error message.
        if (e instanceof MediaPickerException) {
            MediaPickerException mediaError = (MediaPickerException) e;
            MediaErrorDialogs.show(this.presenter.resourceProvider, mediaError.errorCode);
        } else {
            LinkAndCallPriorityUtils.launchUrl(this.presenter.resourceProvider, null, this.presenter.resourceProvider.getString(R.string.error_view_message));
        }
        dispose();
    }

    @Override
    public void onNext(Object o) {
        AttachmentSource attachmentSource = (AttachmentSource) o;
        if (attachmentSource instanceof AttachmentSource.DataAttachment) {
            AttachmentSource.DataAttachment dataAttachmentSource = (AttachmentSource.DataAttachment) attachmentSource;
            LoadingStateViewModel presenter = this.presenter;
            Uri uri = dataAttachmentSource.uri;
            String mimetype = dataAttachmentSource.mimeType;
            // Either value missing shows the generic error and leaves the loading flag as it was.
            if (uri == null || mimetype == null) {
                AppUtils.showErrorNotification(presenter.resourceProvider, R.string.error_view_title, R.string.error_view_message);
            } else if (NetworkUtils.isConnected(presenter.resourceProvider)) {
                // Set before the upload starts; the update observers receive its outcome.
                presenter.setLoading(true);
                if (presenter.hasImage) {
                    // retry(2L) resubscribes after a failure up to twice, so at most three
                    // attempts, with the work on the computation scheduler.
                    presenter.userController.updateAvatar(uri, mimetype).subscribeOn(AppSchedulers.computationScheduler).retry(2L).observeOn(MainThreadSchedulers.mainThread()).subscribe(new UserAvatarUpdateObserver(presenter));
                } else if (!TextUtils.isEmpty(presenter.phoneNumber)) {
                    ConversationController conversationController = presenter.conversationManager;
                    String str = presenter.phoneNumber;
                    new CallActions(new SetConversationAvatarAction(conversationController, str, uri, mimetype)).subscribeOn(AppSchedulers.computationScheduler).retry(2L).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ConversationAvatarUpdateObserver(presenter));
                }
            } else {
                AppUtils.showErrorNotification(presenter.resourceProvider, R.string.error_view_title, R.string.no_internet_connection);
            }
        } else if (attachmentSource instanceof AttachmentSource.Loading) {
            this.presenter.setLoading(true);
        } else if (attachmentSource instanceof AttachmentSource.Canceled) {
            this.presenter.setLoading(false);
        }
    }
}
