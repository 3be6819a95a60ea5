/*
 * Marker interface extending DataPointRetriever, annotated as callable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface ThreadAgnosticListener extends DataPointRetriever {

}
