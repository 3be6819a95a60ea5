/*
 * Base for one call's monitoring: the constructor pulls its dependencies from the calling SDK
 * component and logs the call's metadata, and subclasses supply answering, hanging up and placing
 * the call. Two optional periodic tasks run every 15 seconds on a single-thread executor owned by
 * the monitor: a heartbeat signal sent through the signaling controller, and a network-interface
 * check that logs an event only when the addresses differ from the cached snapshot. Both start
 * methods do nothing while their task is still live, so repeated calls don't stack timers.
 * Disposing the two Disposable fields stops the tasks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.obnezo.calling.internal.CallService;
import com.obnezo.calling.model.Call;
import com.obnezo.calling.model.CallState;
import com.obnezo.calling.model.DetailedCallLog;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public abstract class CallMonitor {

    /**
     * Subject for this call's state changes, created as the last step of the constructor.
     */
    public final EventSubject<CallState> callStateSubject;
    @Inject public Context context;
    @Inject public TrackingManager tracker;
    @Inject public DetailedCallLog detailedCallLog;

    @Inject public String userAgent;

    /**
     * Its eventLog receives every event this class records: the call_object metadata and the
     * network_interfaces events.
     */
    public final CallManager logger;
    public final String sessionId;
    public final Call call;
    public final CallSignalingController eventSender;
    /**
     * Holds the last logged address map in addressCache and is also the lock that guards that map
     * in reportNetworkInterfaces.
     */
    public final IpAddressCache networkInterfaceSnapshot;
    /**
     * There is one executor per monitor, shut down once the call's teardown has ended. Both
     * periodic tasks subscribe and observe on this scheduler.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Scheduler singleThreadScheduler = RxSchedulers.fromExecutor(executor);
    /**
     * Null until startHeartbeat runs; disposing it stops the heartbeat, and a later startHeartbeat
     * call then creates a new timer.
     */
    public Disposable heartbeatDisposable;
    /**
     * Same rule as heartbeatDisposable, for the network-interface checker.
     */
    public Disposable networkCheckerDisposable;

    public CallMonitor(@NonNull String sessionId, @NonNull Call call, @NonNull CallService peer,
            @NonNull CallManager logger, @NonNull CallSignalingController c, boolean isChannelBased) {
        // Field injection from the SDK component
        CallingComponent component = (CallingComponent) CallSdk.instance;
        // The @Inject fields are set by hand from CallSdk.instance, which must be a
        // CallingComponent or the cast throws ClassCastException.
        context = component.contextProvider.get();
        component.provideParamsProvider.get();
        userAgent = component.provideCallingBaseUrlProvider.get();
        detailedCallLog = component.detailedCallLogProvider.get();
        tracker = component.provideTrackingManagerProvider.get();
        this.sessionId = sessionId;
        this.call = call;
        this.logger = logger;
        eventSender = c;
        networkInterfaceSnapshot = new IpAddressCache();
        // userAgent is assigned above, before this map is built, so the logged call_object event
        // carries it.
        HashMap<String, Object> callInfo = new HashMap<>();
        callInfo.put("content", call);
        callInfo.put("user_agent", userAgent);
        logger.eventLog.addEvent("call_object", "metadata", callInfo);
        callStateSubject = new EventSubject<>();
    }

    /**
     * Fetches the current interface addresses and compares them with the cached map under the
     * snapshot's lock. A null cache counts as changed, so the first call logs; later calls log
     * only when sameAddresses reports a difference, after storing the new map. Example: two ticks
     * with identical addresses produce one event.
     */
    @CallSuper
    public void reportNetworkInterfaces() {

        boolean changed;

        synchronized (networkInterfaceSnapshot) {
            Map<String, Map> current = networkInterfaceSnapshot.fetchAddresses();
            Map<String, Map> previous = networkInterfaceSnapshot.addressCache;

            if (previous != null && networkInterfaceSnapshot.sameAddresses(previous, current)) {
                changed = false;
            } else {
                networkInterfaceSnapshot.addressCache = current;
                changed = true;
            }
        }

        if (changed) {
            // The map is copied under the lock and logged outside it, so the event-log call never
            // holds the snapshot lock; if a concurrent call replaced the cache in between, the
            // copy reflects the newer map.
            final IpAddressCache ref = networkInterfaceSnapshot;
            HashMap<String, Map> content;
            synchronized (ref) {
                content = new HashMap<>(ref.addressCache);
            }
            logger.eventLog.addEvent("network_interfaces", "network", content);
        }
    }

    public void startHeartbeat() {

        // A new timer is created only if none exists or the previous one was disposed; otherwise
        // this call does nothing.
        if (heartbeatDisposable == null || heartbeatDisposable.isDisposed()) {
            // interval emits its first tick after 15 seconds, not at once, so the first heartbeat
            // goes out 15 seconds after the start.
            heartbeatDisposable = Observable.interval(15, TimeUnit.SECONDS)
                .subscribeOn(singleThreadScheduler)
                .observeOn(singleThreadScheduler)
                .subscribeWith(new DisposableObserverBase<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // No heartbeat is sent until both the call id and the session id are
                        // non-empty; ticks before that are dropped, not queued.
                        if (!TextUtils.isEmpty(call.id) && !TextUtils.isEmpty(sessionId)) {
                            HashMap<String, Object> content = new HashMap<>();
                            content.put("type", "heartbeat");
                            eventSender.sendSignal(content, call.id, sessionId, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error terminates the interval stream, so no further heartbeats follow
                        // from this subscription.
                        Logger.error(e, "heartbeat, unexpected error");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        }
    }

    public void startNetworkInterfaceChecker2() {

        // Same start-once rule as startHeartbeat, checked against this task's own disposable.
        if (networkCheckerDisposable == null || networkCheckerDisposable.isDisposed()) {

            networkCheckerDisposable = Observable.interval(15, TimeUnit.SECONDS)
                .subscribeOn(singleThreadScheduler)
                .observeOn(singleThreadScheduler)
                .subscribeWith(new DisposableObserverBase<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Skips the report if the checker was disposed before this tick was
                        // handled.
                        if (!networkCheckerDisposable.isDisposed()) {
                            reportNetworkInterfaces();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.error(e, "startNetworkInterfaceChecker(), unexpected error");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        }
    }

    /** Answers the incoming call. */
    @CallSuper
    public abstract void acceptCall();

    /** Ends the call; detailedReason is the hangup event ("unanswered", "ended", ...). */
    public abstract void hangup(@NonNull String detailedReason);

    /** Places the outbound call. */
    @CallSuper
    public abstract void startOutboundCall();
}
