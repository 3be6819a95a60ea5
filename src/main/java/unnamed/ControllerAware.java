/*
 * Receives the controller to use, or null to clear it, from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

@AnyThread
public interface ControllerAware<T extends AttachableController> {

    void setController(@Nullable T listener) ;
}
