/*
 * Static helpers for end-relative list access, applying a ChooserPrinter transformer to an
 * Observable, and putting four key/value pairs into a map.
 */
package unnamed;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public final class RxUtils {

    /**
     * i counts back from the end: size 4 with i = -1 gives index 3.
     */
    public static Object getFromEnd(List list, int i) {
        int position = list.size() + i;
        return list.get(position);
    }

    public static Observable applyTransform(Observable sourceObs) {
        return sourceObs.compose(new ChooserPrinter());
    }

    public static void putPairs(int value, HashMap map, String key, int value2, String key2, int value3, String key3, int value4, String key4) {
        map.put(key,value);
        map.put(key2,value2);
        map.put(key3,value3);
        map.put(key4,value4);
    }

}
