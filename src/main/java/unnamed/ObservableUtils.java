/*
 * Two small helpers: a parity test, and an Observable that emits one new empty list.
 */
package unnamed;

import io.reactivex.Observable;

import java.util.ArrayList;

public final class ObservableUtils {
    /**
     * Tests the low bit, so negative numbers work too: -4 is even and -3 is not.
     */
    public static boolean isEven(int i) {
        return (i & 1) == 0;
    }

    public static Observable justEmptyList() {
        return Observable.just(new ArrayList());
    }
}
