/*
 * Holds a single static helper that takes a platform plugin delegate and a flag.
 */
package unnamed;

import io.flutter.plugin.platform.PlatformPlugin;

public final class PlatformPluginHelper {
    public static void applyDelegate(PlatformPlugin.PlatformPluginDelegate platformPluginDelegate, boolean z) {
    }
}
