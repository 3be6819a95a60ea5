/*
 * Defers one of two calls as a Runnable: kind 0 passes a web view to a static helper on the
 * target's type, and any other kind passes an image view and a URI to an image-view utility.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.ImageViewUtils;

public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * target and arg are cast only in run, so their types must fit the branch that kind selects.
     */
    public WebViewRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.pg.g((com.applovin.impl.pg) this.target, (WebView) this.arg);
                return;
            default:
                ImageViewUtils.e((ImageView) this.target, (Uri) this.arg);
                return;
        }
    }
}
