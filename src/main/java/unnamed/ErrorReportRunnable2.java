/*
 * A Runnable whose id picks the action. Id 0 passes an AppLovin impl object and an AppLovinAd to a
 * static method. Any other id answers a Flutter MethodChannel.Result with an UNEXPECTED_ERROR,
 * using the stored exception's stack trace as the details.
 */
package unnamed;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorReportRunnable2 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object list;
    public final /* synthetic */ Object property;

    public /* synthetic */ ErrorReportRunnable2(Object obj, Object obj2, int i) {
        this.$r8$classId = i;
        this.list = obj;
        this.property = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                com.applovin.impl.e0.l((com.applovin.impl.e0) this.list, (AppLovinAd) this.property);
                return;
            default:
                // A MethodChannel.Result takes a single reply, so this result must not have been
                // answered elsewhere.
                Object obj = this.list;
                ((MethodChannel.Result) obj).error("UNEXPECTED_ERROR", "Unexpected error", Log.getStackTraceString((Exception) this.property));
                return;
        }
    }
}
