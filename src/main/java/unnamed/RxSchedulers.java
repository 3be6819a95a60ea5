package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

/**
 * The schedulers of the messaging and calling code, under the names those files use; they are the
 * app's schedulers (AppSchedulers).
 */
public final class RxSchedulers {

    public static final Scheduler computationScheduler = AppSchedulers.computationScheduler;
    public static final Scheduler computation = computationScheduler;

    public static final Scheduler background = AppSchedulers.background;
    public static final Scheduler BACKGROUND = background;
    public static final Scheduler IO = background;
    public static final Scheduler io = background;

    public static final Scheduler singleThreadScheduler = AppSchedulers.singleThreadScheduler;

    private RxSchedulers() {
    }

    public static Scheduler io() {
        return background;
    }

    /** A scheduler over the given executor; each call makes a new one. */
    public static Scheduler fromExecutor(Executor executor) {
        return Schedulers.from(executor);
    }
}
