/*
 * Static hook taking a Flutter platform view render target; its body is empty.
 */
package unnamed;

import io.flutter.plugin.platform.PlatformViewRenderTarget;

public final class PlatformViewRenderTargets {

    public static void disposeRenderTarget(PlatformViewRenderTarget renderTarget) {
    }
}
