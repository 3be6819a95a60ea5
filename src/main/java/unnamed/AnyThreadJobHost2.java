/*
 * Declares an empty generic interface annotated as usable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface AnyThreadJobHost2<JobHostParametersType> {

}
