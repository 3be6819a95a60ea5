package unnamed;

import io.reactivex.disposables.Disposable;

public final class RxUtils2 {
    public static Disposable emptyDisposable() {
        return new p75(ErrorConsumer2.emptyRunnable);
    }

    /**
     * Returns true for both null and zero-length input.
     */
    public static boolean isNullOrEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }
}
