/*
 * Exposes one shared Scheduler for each standard kind (single, io, computation, trampoline and new
 * thread), plus alias fields and an Executor adapter. Each field other than trampoline is built by
 * passing a Callable supplier to the matching RxJavaPlugins init method, which can hand that
 * supplier to an installed init hook. The supplier returns a nested holder's DEFAULT, which
 * RxJava's own Schedulers factory creates when the holder class is first used.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import static io.reactivex.schedulers.Schedulers.computation;
import static io.reactivex.schedulers.Schedulers.from;
import static io.reactivex.schedulers.Schedulers.io;
import static io.reactivex.schedulers.Schedulers.newThread;
import static io.reactivex.schedulers.Schedulers.single;
import static io.reactivex.schedulers.Schedulers.trampoline;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * The utility class to retrieve standard schedulers.
 */
public final class Schedulers {

    public static final Scheduler single = RxJavaPlugins.initSingleScheduler(new SingleThreadSchedulerSupplier());

    public static final Scheduler io = RxJavaPlugins.initIoScheduler(new IoSchedulerSupplier());

    public static final Scheduler computation = RxJavaPlugins.initComputationScheduler(new ComputationSchedulerSupplier());

    public static final Scheduler trampoline;

    public static final Scheduler newThread;

    static {
        // trampoline() here is RxJava's statically imported method, since this class declares no
        // method of that name; its result is used directly, without an init hook.
        trampoline = trampoline();
        newThread = RxJavaPlugins.initNewThreadScheduler(new NewThreadSchedulerSupplier());
    }

    /** The same schedulers under the names the app's files use. */
    public static final Scheduler computationScheduler = computation;
    /**
     * These aliases must stay after the static block, because static initializers run in textual
     * order; placed earlier, newThreadScheduler would copy newThread while it is still null.
     */
    public static final Scheduler IO = io;
    public static final Scheduler ioScheduler = io;
    public static final Scheduler singleThreadScheduler = single;
    public static final Scheduler newThreadScheduler = newThread;

    public static Scheduler fromExecutor(Executor executor) {
        // Wraps the executor in RxJava's executor-backed Scheduler.
        return from(executor);
    }

    public static final class IoSchedulerSupplier implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return IoSchedulerHolder.DEFAULT;
        }
    }

    public static final class SingleThreadSchedulerSupplier implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return SingleThreadSchedulerHolder.DEFAULT;
        }
    }

    public static final class NewThreadSchedulerSupplier implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return NewThreadSchedulerHolder.DEFAULT;
        }
    }

    public static final class ComputationSchedulerSupplier implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return ComputationSchedulerHolder.DEFAULT;
        }
    }

    public static final class NewThreadSchedulerHolder {
        /**
         * A holder class is initialized only when its DEFAULT is first read, which happens inside
         * the matching supplier's call.
         */
        public static final Scheduler DEFAULT = newThread();
    }

    public static final class ComputationSchedulerHolder {
        public static final Scheduler DEFAULT = computation();
    }

    public static final class IoSchedulerHolder {
        public static final Scheduler DEFAULT = io();
    }

    public static final class SingleThreadSchedulerHolder {
        public static final Scheduler DEFAULT = single();
    }
}
