/*
 * Abstract base that fixes ConversationJob's first type argument to ConfigHolder and hands its
 * constructor arguments unchanged to the superclass.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.List;

@AnyThread
public abstract class JobRequest<JobHostPostDataType> extends ConversationJob<ConfigHolder, JobHostPostDataType>
        implements ProviderError
{
    /**
     * Forwards all six arguments in the same order.
     */
    public JobRequest( @NonNull final String serialized
              , @NonNull final String tag
              , @NonNull final List policies
              , @NonNull final int maxJobTryLimit
              , @NonNull final ThreadType contract
              , @NonNull final TaggedLogger logger )
    {
        super( serialized
             , tag
             , policies
             , maxJobTryLimit
             , contract
             , logger );
    }

    /**
     * Variant without a tag parameter. It passes an empty string as the tag and forwards
     * everything else unchanged.
     */
    public JobRequest( @NonNull final String serialized
              , @NonNull final List policies
              , @NonNull final int maxJobTryLimit
              , @NonNull final ThreadType contract
              , @NonNull final TaggedLogger logger )
    {
        super( serialized
             , ""
             , policies
             , maxJobTryLimit
             , contract
             , logger );
    }
}
