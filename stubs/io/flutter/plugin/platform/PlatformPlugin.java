// Stand-in for Flutter's io.flutter.plugin.platform.PlatformPlugin (the delegate type the code names).
package io.flutter.plugin.platform;

/** Platform services for a Flutter screen. */
public class PlatformPlugin {
    public interface PlatformPluginDelegate {
        /** True if the delegate closed the screen itself. */
        boolean popSystemNavigator();
    }
}
