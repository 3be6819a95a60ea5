package unnamed;

import android.content.Context;

import java.io.File;

/** The directory the sticker packages are kept in on the device (files/stickers). */
public final class StickerCache {
    public final File root;

    public StickerCache(Context context) {
        this.root = new File(context.getFilesDir(), "stickers");
    }
}
