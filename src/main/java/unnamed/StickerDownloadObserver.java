package unnamed;

import com.obnezo.app.chat.stickers.data.StickerPackage;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

/**
 * Takes a sticker package's downloaded content.zip: unpacks it into files/stickers/<path>/content/
 * and shows the package's stickers.
 */
public final class StickerDownloadObserver extends DisposableSingleObserver<ResponseBody> {
    public final ItemViewModel viewModel;
    public final StickerPackage stickerPackage;

    public StickerDownloadObserver(ItemViewModel viewModel, StickerPackage stickerPackage) {
        this.viewModel = viewModel;
        this.stickerPackage = stickerPackage;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        File content = new File(new File(viewModel.cache.root, stickerPackage.path), "content");
        try (InputStream in = body.byteStream(); ZipInputStream zip = new ZipInputStream(in)) {
            String rootPath = content.getCanonicalPath() + File.separator;
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(content, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Logger.error(e, "sticker package unpack failed");
            return;
        }
        if (stickerPackage.metadata != null) {
            viewModel.showStickers(stickerPackage.metadata.stickers);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "sticker package download failed");
    }
}
