/*
 * Runnable that performs one of two deferred actions on a single target chosen by kind: kind 0
 * destroys a WebView, and any other kind answers a Flutter method call with notImplemented.
 */
package unnamed;

import android.webkit.WebView;

import io.flutter.plugin.common.MethodChannel;

public final class PendingActionRunnable implements Runnable {
    public final  Object target;
    /**
     * target must be a WebView for kind 0 and a MethodChannel.Result otherwise, or the cast in run
     * throws.
     */
    public final  int kind;

    public PendingActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                //关闭WebView
                WebView webView = (WebView) target;
                webView.destroy();
                return;
            default:
                MethodChannel.Result result = (MethodChannel.Result) target;
                // Tells the Dart caller that no handler exists for the method.
                result.notImplemented();
                return;
        }
    }
}
