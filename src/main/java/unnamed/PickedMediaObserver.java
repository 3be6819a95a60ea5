package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.app.media.utils.MediaPickerException;
import com.obnezo.sdk.conversations.ConversationController;

import net.synovo.um.android.bossrevapp.R;

/**
 * Observes media-picker results for avatar editing. Loading and Cancelled only toggle the
 * presenter's progress, and Selected starts an avatar upload.
 */
public class PickedMediaObserver extends BaseDisposableObserver {

    public final AvatarEditPresenter presenter;

    public PickedMediaObserver(AvatarEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // Releases the held disposable once the stream finishes; onError does the same.
        DisposableState.dispose(this.disposableRef);
    }

    @Override
    public void onError(Throwable e) {
        // Progress is hidden before any dialog, so the spinner never stays up behind the error.
        this.presenter.showProgress(false);
        if (e instanceof MediaPickerException) {
            MediaPickerException mediaError = (MediaPickerException) e;
            // Picker failures carry their own error code; any other throwable gets the generic
            // message.
            MediaPickerErrors.show(this.presenter.resourceProvider, mediaError.errorCode);
        } else {
            AlertDialogs.show(this.presenter.resourceProvider, null, this.presenter.resourceProvider.getString(R.string.error_view_message));
        }
        DisposableState.dispose(this.disposableRef);
    }

    @Override
    public void onNext(Object o) {
        AttachmentSource attachmentSource = (AttachmentSource) o;
        if (attachmentSource instanceof AttachmentSource.DataAttachment) {
            AttachmentSource.DataAttachment dataAttachmentSource = (AttachmentSource.DataAttachment) attachmentSource;
            AvatarEditPresenter presenter = this.presenter;
            Uri uri = dataAttachmentSource.uri;
            String mimetype = dataAttachmentSource.mimeType;
            // Both uri and mime type are required; if either is missing, no upload starts.
            if (uri == null || mimetype == null) {
                DialogUtils.showError(presenter.resourceProvider, R.string.error_view_title, R.string.error_view_message);
            } else if (NetworkUtils.isConnected(presenter.resourceProvider)) {
                presenter.showProgress(true);
                presenter.setErrorMessage(null);
                // With hasImage set, the user's avatar is updated; otherwise a non-empty
                // phoneNumber selects the conversation avatar.
                if (presenter.hasImage) {
                    presenter.userController.updateAvatar(uri, mimetype).subscribeOn(AppSchedulers.computationScheduler).r(2L).observeOn(MainThreadSchedulers.mainThread()).subscribe(new UserAvatarUpdateObserver(presenter));
                } else if (!TextUtils.isEmpty(presenter.phoneNumber)) {
                    ConversationController conversationController = presenter.conversationManager;
                    String str = presenter.phoneNumber;
                    new CallActions(new SetConversationAvatarAction(conversationController, str, uri, mimetype)).subscribeOn(AppSchedulers.computationScheduler).p(2L).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ConversationAvatarUpdateObserver(presenter));
                }
            } else {
                DialogUtils.showError(presenter.resourceProvider, R.string.error_view_title, R.string.no_internet_connection);
            }
        } else if (attachmentSource instanceof AttachmentSource.Loading) {
            this.presenter.showProgress(true);
        } else if (attachmentSource instanceof AttachmentSource.Canceled) {
            this.presenter.showProgress(false);
        }
    }
}
