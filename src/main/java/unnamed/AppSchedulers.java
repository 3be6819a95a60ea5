package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app's view models, controllers and jobs run on. Each name is one of the
 * standard RxJava schedulers: background work (network, disk) runs on io, event handling and
 * timers on computation, ordered work on the single thread.
 */
public final class AppSchedulers {

    public static final Scheduler computationScheduler = Schedulers.computation();
    public static final Scheduler computation = computationScheduler;
    public static final Scheduler COMPUTATION = computationScheduler;
    public static final Scheduler timerScheduler = computationScheduler;
    public static final Scheduler worker = computationScheduler;

    public static final Scheduler background = Schedulers.io();
    public static final Scheduler BACKGROUND = background;
    public static final Scheduler backgroundScheduler = background;
    public static final Scheduler io = background;
    public static final Scheduler ioScheduler = background;

    public static final Scheduler singleThreadScheduler = Schedulers.single();
    public static final Scheduler single = singleThreadScheduler;

    public static final Scheduler newThread = Schedulers.newThread();
    public static final Scheduler newThreadScheduler = newThread;

    private AppSchedulers() {
    }

    public static Scheduler background() {
        return background;
    }

    /** The scheduler for loading media: the background one. */
    public static Scheduler scheduler() {
        return background;
    }
}
