/*
 * Holds a fixed filter setting made of an enabled flag, a list of package names and a label. The
 * no-argument constructor turns it on with DEFAULT_PACKAGES and an empty label.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class SocialAppFilter implements ThreadSafeMarker2 {

    public static final String[] DEFAULT_PACKAGES = {"facebook", "instagram", "facebooklite"};

    public final boolean enabled;
    public final String[] packageNames;
    public final String label;

    public SocialAppFilter() {
        this.enabled = true;
        this.packageNames = DEFAULT_PACKAGES;
        this.label = "";
    }

    public SocialAppFilter(boolean enabled, String[] packageNames, String label) {
        this.enabled = enabled;
        // The array is stored as given, not copied, so later changes to it by the caller show
        // through this filter.
        this.packageNames = packageNames;
        this.label = label;
    }

}
