package unnamed;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.stickers.StickersGetApi;
import com.obnezo.app.chat.stickers.data.StickerPackage;
import com.obnezo.app.chat.stickers.data.StickersMetadataResponse;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Model of the chat's stickers sheet: loads the sticker catalog (getStickersMetadata) and keeps one
 * ItemViewModel per package, in the catalog's sort order; each package then loads (or downloads)
 * its own stickers. host is the sheet that shows it.
 */
public class StickersViewModel extends BaseObservable {
    public final ChatActivity activity;
    public final StickersGetApi stickersApi;
    public final Moshi moshi;
    /** The sticker server's base URL; package paths are relative to it. */
    public final String baseUrl;
    @Nullable
    public StickersBottomSheet host;
    public boolean loading;
    public final List<ItemViewModel> items = new ArrayList<>();
    @Nullable
    public Disposable loadDisposable;

    public StickersViewModel(ChatActivity activity, StickersGetApi stickersApi, Moshi moshi, String baseUrl) {
        this.activity = activity;
        this.stickersApi = stickersApi;
        this.moshi = moshi;
        this.baseUrl = baseUrl;
    }

    /** Loads the catalog once; a load already running or done is not repeated. */
    public void load() {
        if (loading || !items.isEmpty()) {
            return;
        }
        loading = true;
        notifyChange();
        loadDisposable = stickersApi.getStickersMetadata()
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(this::showPackages, error -> {
                    Logger.error(error, "stickers catalog failed");
                    loading = false;
                    notifyChange();
                });
    }

    public void showPackages(StickersMetadataResponse response) {
        loading = false;
        items.clear();
        List<StickerPackage> packages = new ArrayList<>();
        if (response != null && response.packageList != null) {
            packages.addAll(response.packageList);
        }
        Collections.sort(packages, new StickerOrderComparator(this));
        for (StickerPackage stickerPackage : packages) {
            items.add(new ItemViewModel(activity, stickerPackage, moshi, stickersApi, baseUrl));
        }
        notifyChange();
    }

    public void release() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }
}
