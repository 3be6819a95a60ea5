package unnamed;

import com.obnezo.app.chat.stickers.data.StickerPackage;

import java.util.Comparator;

public class StickerOrderComparator implements Comparator {
    /**
     * owner is never used.
     */
    public StickerOrderComparator(StickersViewModel owner) {}

    /**
     * Compare sticker packages by their sort index
     *
     * @param obj1 sticker package 1
     * @param obj2 sticker package 2
     *
     * @return order index comparison
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        StickerPackage pkg1 = (StickerPackage) obj1;
        StickerPackage pkg2 = (StickerPackage) obj2;
        // Sorts ascending by sortindex. Equal indexes return 0, so a stable sort keeps their input
        // order.
        if (pkg1.sortindex > pkg2.sortindex) {
            return 1;
        } else if (pkg1.sortindex < pkg2.sortindex) {
            return -1;
        } else {
            return 0;
        }
    }
}
