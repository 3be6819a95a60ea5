/*
 * Finds a deferred deeplink on first launch and hands it to a listener on the UI thread. execute()
 * runs a fixed chain of guards: SDK disabled, Smartlink feature off, not first launch, deferred
 * off. Each one completes with an empty result and a reason string. Past the guards, it uses the
 * prefetched bundle if that is enabled, or else the install attribution's deferred_deeplink
 * bundle. If attribution has not arrived, it registers a callback and goes async until onUpdate
 * resumes it. onComplete logs the outcome and posts a DeeplinkNotification, and createTimeout
 * limits how long the async wait may last.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.Objects;

/**
 * Processes deferred deeplinks.
 * Potentially waits for install attribution data.
 *
 */
@AnyThread
public final class DeferredDeeplinkTask
        extends JobRequest
        implements UiCallback
{
    // region Fields
    @NonNull
    public static final String TAG = JobNames.processDeferredDeeplink;

    public static final TaggedLogger LOG;

    /**
     * Builds LOG from the global logger sink, with "Tracker" as the SDK name and TAG as the
     * component name. Every log call in the class goes through LOG.sink with these two names.
     */
    static
    {
        final KochavaLogger sink = LogManager.getLogger();
        Objects.requireNonNull( sink );
        LOG = new TaggedLogger( sink, "Tracker", TAG );
    }

    @VisibleForTesting
    @NonNull
    public final TaskContext config;

    /**
     * This is the requested timeout, which createTimeout clamps into the configured deferred
     * min/max range rather than using as given.
     */
    @VisibleForTesting
    public final long timeoutMillis;
    // endregion Fields

    // region Constructors
    public DeferredDeeplinkTask( long timeout, TaskContext config )
    {
        // Registers under TAG with the post-install-ready and public-API-setter job names and runs
        // on the IO thread type.
        super( TAG,
               Arrays.asList( JobNames.dependencyPostInstallReady, JobNames.groupPublicApiSetters ),
               2,
               ThreadType.IO,
               LOG );
        timeoutMillis = timeout;
        this.config = config;
    }
    // endregion Constructors

    // region UiCallback implementation
    @Override
    public void onUpdate( @NonNull JsonBackedData data )
    {
        // Only a job that is still running is resumed. Once it has completed or timed out, an
        // attribution response that arrives here is logged and dropped.
        if( isRunning() )
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "Retrieved install attribution, resuming" );
            transition( new JobOutcome<>( JobAction.ResumeAsync, null, -1 ), JobState.RunningAsync );
        }
        else
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "Already completed, ignoring install attribution response" );
        }
    }
    // endregion UiCallback implementation

    // region JobRequest implementation
    @Override
    @NonNull
    @WorkerThread
    public JobHostRequest execute( @NonNull TimedEvent event, @NonNull final JobAction action )
    {
        final ConfigHolder captured = (ConfigHolder) event;

        // The guards are checked in this order, and the first one that fails sets the reason
        // string. For example, with the SDK disabled and not on first launch, the reported reason
        // is the SDK one.
        if( ( (Profile) captured.profile ).getSessionState().getConfig().sdk.disabled )
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "SDK disabled, aborting" );

            return JobOutcome.completeWith( new Pair<DeeplinkResult, String>( new EmptyResult(), "ignored because the sdk is disabled" ) );
        }

        if( !( (Features) captured.features ).isEnabled( FeatureType.Smartlink ) )
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "Payload disabled, aborting" );

            return JobOutcome.completeWith( new Pair<DeeplinkResult, String>( new EmptyResult(), "ignored because the feature is disabled" ) );
        }

        if( !( (DeviceStore) ( (Profile) captured.profile ).getDeviceStore() ).isFirstLaunch() )
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "Not the first launch, aborting" );

            return JobOutcome.completeWith( new Pair<DeeplinkResult, String>( new EmptyResult(), "ignored because it's not the first launch" ) );
        }

        if( !( (Profile) captured.profile ).getSessionState().getConfig().deferred.enabled )
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "Deferred disabled, aborting" );

            return JobOutcome.completeWith( new Pair<DeeplinkResult, String>( new EmptyResult(), "ignored because the deferred feature is disabled" ) );
        }

        final DeeplinkPrefetch prefetch = ( (Profile) captured.profile ).getSessionState().getConfig().deferred.prefetch;

        // A null prefetch block falls through to install attribution. An enabled prefetch wins
        // even when attribution has already been received.
        if( prefetch != null && prefetch.enabled )
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "First launch, using init deeplink" );
            return JobOutcome.completeWith( new Pair<DeeplinkResult, String>( EmptyResult.fromBundle( prefetch.bundle, "" ), "from the prefetch service" ) );
        }

        final ProfileStore store = ( (Profile) captured.profile ).getProfileStore();
        final InstallAttributionData installAttribution;
        // The attribution reference is read while holding the store's lock. Its fields are then
        // read through this local reference outside the lock.
        synchronized( store )
        {
            installAttribution = store.installAttribution;
        }

        // While attribution is pending, the callback holding this task is registered with the
        // scheduler and the job goes async with no result. onUpdate or the timeout from
        // createTimeout ends the wait.
        if( !installAttribution.isReceived() )
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "First launch, requesting install attribution" );

            final InstallAttributionCallback callback = new InstallAttributionCallback( DeferredDeeplinkTask.this );

            ( (TaskScheduler) getEnvironment().scheduler ).register( callback );

            return new JobOutcome<>( JobAction.GoAsync, null, -1 );
        }
        else
        {
            // A received attribution for a reinstall gives an empty result. Only a first install
            // reads the deferred_deeplink bundle.
            if( !installAttribution.firstInstall )
            {
                LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "First launch, reinstall, not using install attribution" );

                return JobOutcome.completeWith( new Pair<DeeplinkResult, String>( new EmptyResult(), "ignored because it's not the first install" ) );
            }
            else
            {
                LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "First launch, using install attribution" );

                final JsonStorage deeplink = installAttribution.data.getBundle( "deferred_deeplink", true );

                return JobOutcome.completeWith( new Pair<DeeplinkResult, String>( EmptyResult.fromBundle( deeplink, "" ), "from the attribution service" ) );
            }
        }
    }

    @Override
    @WorkerThread
    public void onComplete( @NonNull TimedEvent event, @Nullable Object result, boolean success, boolean timeout )
    {
        final ConfigHolder captured = (ConfigHolder) event;

        final Pair<DeeplinkResult, String> typed = (Pair<DeeplinkResult, String>) result;

        // A null result, as when the job times out while waiting, becomes an empty deeplink with
        // an empty source string.
        DeeplinkResult deeplink = typed != null ? typed.first : new EmptyResult();

        String source = typed == null ? "" : typed.second;

        // On timeout the source text is replaced even when a result is present.
        if( timeout )
        {
            LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "Deeplink process timed out, aborting" );

            source = "unavailable because the process request timed out";
        }

        final double duration = elapsedSeconds();
        final double end = System.currentTimeMillis() / 1000.0;

        // An empty destination is logged as the original destination, and any other value as an
        // enhanced one.
        final boolean nop = "".equals( deeplink.getDestination() );

        LogManager.log( LOG, "Completed processing a deferred deeplink at " + end + " seconds with a duration of " + duration + " seconds" );
        LogManager.log( LOG, "Deeplink result was " + ( nop ? "the original" : "an enhanced" ) + " destination" );
        LogManager.log( LOG, "Deeplink result was " + source );

        LOG.sink.log( 2, LOG.sdkName, LOG.componentName, "Process deeplink completed, notifying listener" );

        // Delivery is posted to the UI thread's handler, wrapped by the task manager, carrying
        // this task and the resolved deeplink.
        final TaskManager manager = (TaskManager) captured.jobs.scheduler;
        manager.uiThread.handler.post( manager.wrap( new DeeplinkNotification( DeferredDeeplinkTask.this, deeplink, 6 ) ) );
    }

    @Override
    @WorkerThread
    public void onCancel( @NonNull TimedEvent event )
    {
        final ConfigHolder captured = (ConfigHolder) event;
    }

    @Override
    @NonNull
    @WorkerThread
    public Timestamp createTimeout( @NonNull TimedEvent event )
    {
        final ConfigHolder captured = (ConfigHolder) event;

        // Clamps timeoutMillis into [min, max] by taking max(min, timeout) and then min(max,
        // that). For example, with min 500 ms and max 5000 ms, a 10000 ms request gives 5000 ms
        // and a 100 ms request gives 500 ms.
        final long min = TimeUtils.toMillis( ( (Profile) captured.profile ).getSessionState().getConfig().deferred.minTimeout );
        final long max = TimeUtils.toMillis( ( (Profile) captured.profile ).getSessionState().getConfig().deferred.maxTimeout );

        final long clamped = Math.max( min, timeoutMillis );

        final long interval = Math.min( max, clamped );

        LogManager.log( LOG, StringUtil.newBuilder( "Processing a deferred deeplink with a timeout of " ).append( TimeUtils.formatSeconds( interval ) ).append( " seconds" ).toString() );

        // If min exceeds max, max wins. Math.max(0, …) stops a negative configured bound from
        // giving a negative timeout.
        return new Timestamp( Math.max( 0L, interval ) );
    }

    @Override
    @WorkerThread
    public boolean isRetryable( @NonNull TimedEvent event )
    {
        final ConfigHolder captured = (ConfigHolder) event;
        return false;
    }
    // endregion JobRequest implementation
}
