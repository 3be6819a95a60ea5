/*
 * Marks DataPointRetriever as callable from any thread, adding no members.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface AnyThreadContract extends DataPointRetriever
{
}
