/*
 * Data-binding view model for one sticker package in a chat screen. On construction it reads the
 * package's metadata JSON from the app's files under stickers/<path>/metadata; if the file has
 * content, it parses it, stores the result on the package and checks for the content folder. If
 * the folder exists, the metadata's stickers are shown sorted by sort index. If it is missing,
 * content.zip is downloaded from the base URL on the IO scheduler, with results handled on the
 * main thread by a StickerDownloadObserver. Any exception while reading or parsing is printed and
 * otherwise ignored.
 */
package unnamed;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.stickers.StickersGetApi;
import com.obnezo.app.chat.stickers.data.Sticker;
import com.obnezo.app.chat.stickers.data.StickerPackage;
import com.obnezo.app.chat.stickers.data.StickerPackageMetadata;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemViewModel extends BaseObservable {
    public StickersGetApi stickersApi;
    public ChatActivity activity;
    public StickerPackage stickerPackage;
    /**
     * showStickers changes this list in place, so bound views keep the same list object.
     */
    public List<Sticker> stickers = new ArrayList<>();
    public Moshi moshi;
    public String baseUrl;
    /**
     * Holds the download observer so the download can be disposed later. It is set only when a
     * download starts.
     */
    public Disposable downloadDisposable;
    public StickerCache cache;

    public ItemViewModel(ChatActivity activity, StickerPackage stickerPackage, Moshi moshi, StickersGetApi stickersApi, String baseUrl) {
        this.activity = activity;
        this.stickerPackage = stickerPackage;
        this.moshi = moshi;
        this.stickersApi = stickersApi;
        this.baseUrl = baseUrl;
        this.cache = new StickerCache(activity);
        loadMetadata();
    }

    public final void loadMetadata() {
        // The path joins the files directory, /stickers/, the package path and /metadata through
        // PathBuilder2.
        String metadataPath = PathBuilder2.build(new StringBuilder().append(activity.getFilesDir()).append("/stickers/"), stickerPackage.path, "/metadata");
        JsonAdapter<StickerPackageMetadata> adapter = moshi.adapter(StickerPackageMetadata.class);
        try {
            String metadata = org.apache.commons.io.FileUtils.readFileToString(new File(metadataPath), java.nio.charset.StandardCharsets.UTF_8);
            // A missing file throws and is caught below, while an empty file just skips content
            // loading.
            if(!TextUtils.isEmpty(metadata)){
                StickerPackageMetadata pkg = adapter.fromJson(metadata);
                stickerPackage.metadata = pkg;
                // Metadata has to be stored first, because loadContent reads its sticker list.
                loadContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void loadContent() {
        File file = new File(PathBuilder2.build(new StringBuilder().append(activity.getFilesDir()).append("/stickers/"), stickerPackage.path, "/content/"));
        // Only checks that the content directory exists, not that it holds every sticker.
        if(file.exists()){
            showStickers(stickerPackage.metadata.stickers);
        } else {
            StickerPackage pkg = stickerPackage;
            StickerDownloadObserver o = new StickerDownloadObserver(this, pkg);
            // The URL is plain concatenation, so baseUrl needs its own trailing separator; for
            // example, "base/" plus "p1" gives "base/p1/content.zip".
            ApiResponses.wrap(stickersApi.downloadFile(baseUrl + pkg.path + "/" + "content.zip"))
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(o);
            this.downloadDisposable = o;
        }
    }

    /**
     * Replaces the list with the given stickers sorted ascending by sortindex, then notifies the
     * binding. Collections.sort is stable, so equal indexes keep their order; for example, 3, 1, 2
     * becomes 1, 2, 3.
     */
    public void showStickers(List<Sticker> stickers) {
        this.stickers.clear();
        this.stickers.addAll(stickers);
        Collections.sort(this.stickers, new Comparator<Sticker>() {
            @Override
            public int compare(Sticker sticker, Sticker t1) {
                return sticker.sortindex > t1.sortindex?1:(sticker.sortindex < t1.sortindex?-1:0);
            }
        });

        notifyPropertyChanged(556);
    }
}
