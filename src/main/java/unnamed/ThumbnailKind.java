package unnamed;

import android.provider.MediaStore;

/**
 * MediaStore thumbnail buckets by number: 1 is MICRO (96x96), 2 is MINI (512x384), 3 is the full
 * image (no fixed size).
 */
public final class ThumbnailKind {

    private ThumbnailKind() {
    }

    public static int getWidth(int size) {
        switch (size) {
            case 1: return 96;
            case 2: return 512;
            default: return -1;
        }
    }

    public static int getHeight(int size) {
        switch (size) {
            case 1: return 96;
            case 2: return 384;
            default: return -1;
        }
    }

    public static int getAndroidKind(int size) {
        switch (size) {
            case 1: return MediaStore.Images.Thumbnails.MICRO_KIND;
            case 2: return MediaStore.Images.Thumbnails.MINI_KIND;
            default: return MediaStore.Images.Thumbnails.FULL_SCREEN_KIND;
        }
    }
}
