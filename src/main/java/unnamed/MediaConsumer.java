package unnamed;

import com.obnezo.sdk.data.ChatMessage;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * Shows a loaded message's media on the full-screen screen: the image through the binding, a GIF
 * decoded from its attachment, or a video waiting behind the play button.
 */
public final class MediaConsumer implements SingleObserver<ChatMessage> {
    public final ChatRepositoryImpl viewModel;
    public final String mediaType;

    public MediaConsumer(ChatRepositoryImpl viewModel, String mediaType) {
        this.viewModel = viewModel;
        this.mediaType = mediaType;
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.mediaDisposable = d;
    }

    @Override
    public void onSuccess(ChatMessage message) {
        viewModel.message = message;
        viewModel.notifyPropertyChanged(291);
        if ("FULL_SCREEN_MEDIA_TYPE_GIF".equals(mediaType) && message.attachment != null && message.attachment.uri != null
                && ReminderConverters.isRemoteUri(message.attachment.uri)) {
            // A received GIF: its bytes come from the chat's attachment cache, which fetches them, so off the main thread.
            viewModel.mediaDisposable = Single.fromCallable(() -> new pl.droidsonroids.gif.GifDrawable(viewModel.attachmentCache.getAttachmentBuffer(message.attachment)))
                    .subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(gif -> {
                        viewModel.gifDrawable = gif;
                        viewModel.notifyPropertyChanged(262);
                    }, e -> Logger.error(e, "full screen gif decoding failed"));
        } else if ("FULL_SCREEN_MEDIA_TYPE_GIF".equals(mediaType) && message.attachment != null && message.attachment.uri != null) {
            try {
                viewModel.gifDrawable = new pl.droidsonroids.gif.GifDrawable(viewModel.activity.getContentResolver(), message.attachment.uri);
                viewModel.notifyPropertyChanged(262);
            } catch (IOException e) {
                Logger.error(e, "full screen gif decoding failed");
            }
        } else if ("FULL_SCREEN_MEDIA_TYPE_VIDEO".equals(mediaType)) {
            viewModel.notifyPropertyChanged(621);
            viewModel.setPaused(true);
        }
        viewModel.setLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "full screen media loading failed");
        viewModel.setLoading(false);
    }
}
