/*
 * View model that shares a chat message's media through the system share sheet, downloading the
 * file first when no cached copy exists. shareMedia builds a target file Uri from the message id,
 * an extension and a public directory chosen by MIME type, shares at once if that file is
 * non-empty, and otherwise subscribes to download progress and starts the download. The two
 * Disposable fields track those subscriptions so that cancel and clearProgress can stop them.
 * Progress is an observable property that is reset to 0 whenever sharing ends or is abandoned.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.databinding.BaseObservable;

import com.obnezo.common.utils.downloadmanager.DownloadApi;
import com.obnezo.sdk.data.ChatMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ShareMediaViewModel extends BaseObservable {
    @NonNull
    public final BaseActivity context;
    @NonNull
    public final DownloadApi downloadApi;
    @NonNull
    public final MimeTypeChecker mimeTypes;
    @NonNull
    public final SubjectHolder progressSource;

    public int progress;
    public Disposable progressDisposable;
    public Disposable downloadDisposable;

    @Inject
    public ShareMediaViewModel(@NonNull BaseActivity context, @NonNull DownloadApi downloadApi, @NonNull SubjectHolder progressSource) {
        this.context = context;
        this.downloadApi = downloadApi;
        this.progressSource = progressSource;
        this.mimeTypes = new MimeTypeChecker(this.context);
    }

    /**
     * Static twin of setProgress used by the anonymous observers; both store the value and fire
     * the same property notification.
     */
    public static void updateProgress(ShareMediaViewModel viewModel, int progress) {
        viewModel.progress = progress;
        viewModel.notifyPropertyChanged(337);
    }

    /**
     * Stops both the progress listener and any running download, and resets progress to 0.
     */
    public void cancel() {
        clearProgress();
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
        downloadDisposable = null;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        notifyPropertyChanged(337);
    }

    @UiThread
    public final void clearProgress() {
        setProgress(0);

        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }

    public final void shareFile(@NonNull Uri uri, @NonNull String mimeType) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the shared Uri, which it needs in order to open
        // the file.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType(mimeType);

        this.context.startActivity(Intent.createChooser(share, "Send to"));
        // Resets progress once the chooser is launched, ending any download display.
        clearProgress();
    }

    public void shareMedia(final ChatMessage message) {
        // A new request first tears down any earlier progress listener and download, so only one
        // share is tracked at a time.
        clearProgress();
        if (this.downloadDisposable != null && !this.downloadDisposable.isDisposed()) {
            this.downloadDisposable.dispose();
        }
        this.downloadDisposable = null;
        if (message.attachment != null && ReminderConverters.isValid(message.attachment.uri)) {
            final String id = message.id;
            final String mimeType = message.attachment.getMimeType();

            // m3u8 streams are saved with an mp4 extension
            String extension = ImageUtils2.getFileExtension(this.context, message.attachment.uri);
            if (TextUtils.isEmpty(extension)) {
                extension = "";
            } else if (extension.equals("m3u8")) {
                extension = "mp4";
            }

            String location;
            // For example, video/mp4 goes to the movies directory, audio types go to podcasts, and
            // anything else goes to pictures.
            if (mimeTypes.isVideo(mimeType)) {
                location = Environment.DIRECTORY_MOVIES;
            } else if (mimeTypes.isAudio(mimeType)) {
                location = Environment.DIRECTORY_PODCASTS;
            } else {
                location = Environment.DIRECTORY_PICTURES;
            }
            Uri uri = CacheFileUriFactory.createExternalFileUri(this.context, location, id, extension);
            // With no target Uri the error toast is shown and nothing is downloaded.
            if (uri == null) {
                Toast.makeText(this.context, R.string.share_media_error, Toast.LENGTH_SHORT).show();
            } else {
                // A non-empty file at the target Uri counts as already downloaded and is shared
                // without a network call.
                if (UriSizeUtil.getFileSize(this.context, uri) > 0) {
                    shareFile(uri, mimeType);
                } else {
                    // Only ProgressInfo items whose label equals this message's id move the
                    // progress value, and an error or completion resets it to 0.
                    this.progressSource.subject.filter(new ForwardingHandler2(ProgressInfo.class, 2))
                            .map(InitTopUpMapper.IDENTITY)
                            .subscribeOn(AppSchedulers.io)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(new Observer<ProgressInfo>() {
                                public void onSubscribe(Disposable d) {
                                    ShareMediaViewModel.this.progressDisposable = d;
                                }

                                public void onNext(ProgressInfo mediaData) {
                                    if (mediaData.label.equals(id)) {
                                        ShareMediaViewModel.updateProgress(ShareMediaViewModel.this, mediaData.percent);
                                    }
                                }

                                public void onError(Throwable e) {
                                    ShareMediaViewModel.updateProgress(ShareMediaViewModel.this, 0);
                                }

                                public void onComplete() {
                                    ShareMediaViewModel.updateProgress(ShareMediaViewModel.this, 0);
                                }
                            });
                    String downloadUrl = message.attachment.uri.toString();

                    // an m3u8 stream is downloaded as its mp4 file
                    if (downloadUrl.endsWith(".m3u8")) {
                        // String.replace rewrites every occurrence, so ".../clip.m3u8" becomes
                        // ".../clip.mp4".
                        downloadUrl = downloadUrl.replace(".m3u8", ".mp4");
                    }
                    // The response is written into uri, and the Uri it yields is shared. A failed
                    // download clears progress and shows a toast; a completed one only clears progress.
                    this.downloadApi.download(downloadUrl, id)
                            .flatMap(new ResponseToUriWriter(this, uri))
                            .subscribeOn(AppSchedulers.io)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(new Observer<Uri>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    ShareMediaViewModel.this.downloadDisposable = d;
                                }

                                @Override
                                public void onNext(Uri uri) {
                                    ShareMediaViewModel.this.shareFile(uri, mimeType);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ShareMediaViewModel.this.clearProgress();
                                    Toast.makeText(ShareMediaViewModel.this.context, R.string.share_media_error, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {
                                    ShareMediaViewModel.this.clearProgress();
                                }
                            });
                }
            }
        } else {
            // Reached when the message has no attachment or its Uri fails the validity check.
            Toast.makeText(this.context, R.string.share_media_error, Toast.LENGTH_SHORT).show();
        }
    }
}
