/*
 * Immutable pair of an enabled flag and a scale; the no-argument constructor gives enabled true
 * and scale 3.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class ConfigValues {

    public final boolean enabled;
    public final double scale;

    // Default Constructor
    public ConfigValues() {
        enabled = true;
        scale = 3d;
    }

    // All-args Constructor
    public ConfigValues(boolean enabled, double scale) {
        this.enabled = enabled;
        this.scale = scale;
    }

}
