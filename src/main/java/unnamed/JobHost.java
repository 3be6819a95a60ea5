/*
 * Marker interface parameterized by a job-host parameters type; it declares no methods.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface JobHost<JobHostParametersType> {
}
