/*
 * Runs one of three unrelated actions on target, chosen by kind when run is called. Kind 0 passes
 * target to QueryInterceptorStatement.b, and any kind other than 0 or 1 passes it to
 * FlutterFirebaseAnalyticsPlugin.l. Kind 1 reads the activity window's visible frame.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.FrameLayout;

import androidx.room.QueryInterceptorStatement;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.zoho.livechat.android.ViewBotCardImageActivity;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Objects;

public final class DispatchRunnable31 implements Runnable {
    public final /* synthetic */ int kind;
    /**
     * Must have the type its kind expects, or run throws ClassCastException.
     */
    public final /* synthetic */ Object target;

    public DispatchRunnable31(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptorStatement.b((QueryInterceptorStatement) this.target);
                break;
            case 1:
                ViewBotCardImageActivity viewBotCardImageActivity = (ViewBotCardImageActivity) this.target;
                String str = ViewBotCardImageActivity.f;
                Objects.requireNonNull(viewBotCardImageActivity);
                Rect rect = new Rect();
                // The visible display frame's top edge, rect.top, becomes the top margin in b's
                // layout params.
                viewBotCardImageActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int i = rect.top;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewBotCardImageActivity.b.getLayoutParams();
                layoutParams.topMargin = i;
                viewBotCardImageActivity.b.setLayoutParams(layoutParams);
                break;
            default:
                FlutterFirebaseAnalyticsPlugin.l((TaskCompletionSource) this.target);
                break;
        }
    }
}
