/*
 * Sets or removes one default event parameter by name and persists the result; a null value means
 * remove. The job reads the current parameter store under the install-info lock, edits a copy
 * outside the lock, and then, under the lock again, swaps the copy in and writes it under
 * "event.default_parameters". The other job callbacks do nothing, and shouldSkip always returns
 * false, so every queued instance executes.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.Objects;

/**
 * Job which sets or clears a default event parameter and stores the updated parameters.
 */
@AnyThread
public final class DefaultEventParameterJob extends JobRequest
{
    // region Fields
    public final static @NonNull String trackerName = JobNames.registerDefaultEventParameter;
    public final static @NonNull String trackerVersion = JobNames.orderIdEvents;
    public final static TaggedLogger logger;
    public final @NonNull @VisibleForTesting String paramName;
    public final @Nullable @VisibleForTesting EventParameterValue paramValue;

    static {
        // The logger is built once at class load; a null from the log manager makes class
        // initialisation fail.
        KochavaLogger handler = LogManager.getLogger();
        Objects.requireNonNull( handler );
        logger = new TaggedLogger( handler, "Tracker", trackerName );
    }
    // endregion Fields
    
    
    // region Constructors
    public DefaultEventParameterJob(
            final @NonNull String name,
            final @Nullable EventParameterValue paramValue ) {
        // Passes the job name, version, a one-element group list, the constant 2 and the worker
        // thread type to the base job.
        super(
                trackerName,
                trackerVersion,
                Arrays.asList( new String[]{ JobNames.groupPublicApiSetters } ),
                2,
                ThreadType.Worker,
                logger );
        this.paramName = name;
        this.paramValue = paramValue;
    }
    // endregion Constructors
    
    
    // region Job Request
    @WorkerThread
    @Override
    public boolean shouldSkip( final @NonNull TimedEvent event ) {
        return false;
        
    }
    
    @WorkerThread
    @Override
    public void onEvent(
            final @NonNull TimedEvent event,
            final @Nullable Object result,
            final boolean isExecutionFailure,
            final boolean isLeak ) {
    }
    
    @WorkerThread
    @Override
    public void onCancel( final @NonNull TimedEvent event ) {
    }
    
    @NonNull
    @WorkerThread
    @Override
    public JobOutcome execute(
            final @NonNull TimedEvent timedEvent,
            final @NonNull JobAction action ) {
        // The casts assume the event is a JobParameters whose profile is a Profile; anything else
        // throws ClassCastException.
        JobParameters parameters = (JobParameters) timedEvent;
        DefaultEventParameters defaultParams = ( (Profile) parameters.profile ).getInstallInfo();
        JsonStorage stored;
        // Only reading the reference is locked; the copy is made afterwards, so edits never touch
        // the stored object that other readers may hold.
        synchronized ( defaultParams ) {
            stored = defaultParams.parameters;
        }
        JsonStorage bundle2 = stored.copy();
        if ( this.paramValue != null ) {
            LogAppender.appendAndEmit( StringBuilderFactory.create( "Set default event parameter with name " ), this.paramName, logger );
            bundle2.putObject( this.paramName, this.paramValue );
        }
        else {
            LogAppender.appendAndEmit( StringBuilderFactory.create( "Cleared default event parameter with name " ), this.paramName, logger );
            bundle2.remove( this.paramName );
        }
        // The install info is fetched again and locked so that the in-memory swap and the
        // persisted bundle change together for anyone synchronising on it.
        defaultParams = ( (Profile) parameters.profile ).getInstallInfo();
        synchronized ( defaultParams ) {
            defaultParams.parameters = bundle2;
            ( (PreferenceStore) defaultParams.storage ).putBundle( "event.default_parameters", bundle2 );
        }
        // It always reports completion, whether the parameter was set or cleared.
        return JobOutcomeFactory.complete();
    }
    
    @NonNull
    @WorkerThread
    @Override
    public Timestamp getMetadata( final @NonNull TimedEvent event ) {
        // This job supplies no timestamp metadata.
        return Timestamp.unset();
    }
    // endregion Job Request
}
