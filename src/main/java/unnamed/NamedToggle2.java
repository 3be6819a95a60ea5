/*
 * Immutable named toggle: isReady returns the enabled flag given at construction, and getName
 * returns the stored name.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class NamedToggle2 implements NamedCheckable {
	public final String name;
	public final boolean enabled;

	public NamedToggle2(String name, String id, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	@Override
	public boolean isReady() {
		return enabled;
	}

	@NonNull
	@Override
	public String getName() {
		return name;
	}
}
