/*
 * Static helpers: a disposable that runs an empty action when disposed, and a null-or-empty text
 * check.
 */
package unnamed;

import io.reactivex.internal.functions.Functions;
import io.reactivex.disposables.Disposable;

public final class RxUtils2 {
    public static Disposable emptyDisposable() {
        return new RunnableDisposable(Functions.EMPTY_RUNNABLE);
    }

    public static boolean isNullOrEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }
}
