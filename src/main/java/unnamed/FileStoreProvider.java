package unnamed;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.stickers.StickersGetApi;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/** Builds the chat's StickersViewModel from the stickers API, Moshi and the sticker server's base URL. */
public final class FileStoreProvider implements Provider<StickersViewModel> {
    public final Provider<ChatActivity> activityProvider;
    public final Provider<StickersGetApi> stickersApiProvider;
    public final Provider<Moshi> moshiProvider;
    public final Provider<String> baseUrlProvider;

    public FileStoreProvider(Provider<ChatActivity> activityProvider, Provider<StickersGetApi> stickersApiProvider,
            Provider<Moshi> moshiProvider, Provider<String> baseUrlProvider) {
        this.activityProvider = activityProvider;
        this.stickersApiProvider = stickersApiProvider;
        this.moshiProvider = moshiProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override
    public StickersViewModel get() {
        return new StickersViewModel(activityProvider.get(), stickersApiProvider.get(), moshiProvider.get(), baseUrlProvider.get());
    }
}
