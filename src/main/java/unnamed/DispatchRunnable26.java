/*
 * Runs one of four calls, chosen by the id given to the constructor, and casts f$0 and f$1 to that
 * call's argument types. A pair that does not match its id fails with ClassCastException only when
 * run is called.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import java.util.List;

public final class DispatchRunnable26 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;

    /**
     * Ids 0, 1 and 2 select the first three cases; any other id falls to the default case.
     */
    public /* synthetic */ DispatchRunnable26(Object obj, Object obj2, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                ViewTransition.a((ViewTransition) this.f$0, (View[]) this.f$1);
                return;
            case 1:
                PreloadMediaSource.d((PreloadMediaSource) this.f$0, (Timeline) this.f$1);
                return;
            case 2:
                com.applovin.impl.e0.s((com.applovin.impl.e0) this.f$0, (WebView) this.f$1);
                return;
            default:
                // The default case hands the list held in f$1 to the reporter's result.success.
                LogReporter reporter = (LogReporter) this.f$0;
                List log = (List) this.f$1;
                reporter.result.success(log);
                return;
        }
    }
}
