package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

/**
 * Schedulers that target the main thread.
 */
public final class MainThreadSchedulers {
    /** Holder class the main thread scheduler is loaded into. */
    public static final class MainThreadHolder {
        /**
         * Holder idiom: class initialization builds the scheduler once, lazily and thread-safely.
         */
        public static final Scheduler scheduler = new LooperScheduler(new Handler(Looper.getMainLooper()), false);
    }

    /**
     * A scheduler which executes actions on the Android UI thread.
     */
    public static final Scheduler MAIN_THREAD;
    static {
        Scheduler mainThread;
        try {
            mainThread = MainThreadHolder.scheduler;
            if (mainThread == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            // Any failure is rethrown from the static initializer. The class then fails to
            // initialize, and later uses throw NoClassDefFoundError.
            throw ExceptionHelper.wrapOrThrow(e);
        }
        MAIN_THREAD = mainThread;
    }

    public static Scheduler mainThread() {
        return Objects.requireNonNull(MAIN_THREAD, "scheduler == null");
    }

    public static Scheduler get() {
        return mainThread();
    }
}
