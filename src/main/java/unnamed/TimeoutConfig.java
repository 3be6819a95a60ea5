/*
 * Immutable pair of a timeout and a label, defaulting to 14400.0 with an empty label.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class TimeoutConfig
{
	public final double timeout;
	
	public final String label;
	
	public TimeoutConfig()
	{
		this.timeout = 14400.0;
		this.label = "";
	}
	
	public TimeoutConfig(final double timeout, final String label)
	{
		this.timeout = timeout;
		this.label = label;
	}
}
