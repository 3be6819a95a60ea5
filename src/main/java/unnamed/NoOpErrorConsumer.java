/*
 * Supplies a shared RxJava error consumer that discards every throwable, plus an unrelated static
 * helper.
 */
package unnamed;

import io.flutter.embedding.android.KeyboardMap$2;
import io.reactivex.functions.Consumer;

public final class NoOpErrorConsumer implements Consumer<Throwable> {
    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    /**
     * Stores value under key and returns result, ignoring what put returns.
     */
    public static Long putAndReturn(long value, KeyboardMap$2 map, Long key, long result) {
        map.put(key, value);
        return result;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Throwable error) {
        // Errors are ignored.
    }
}
