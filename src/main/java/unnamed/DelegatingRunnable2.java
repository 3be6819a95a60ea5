/*
 * Runnable that holds one target object and an id chosen at construction; run casts the target to
 * the type that id expects and calls one action on it.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

import com.google.android.exoplayer2.ui.PlayerControlView;

import io.flutter.plugin.platform.PlatformViewsController;

import org.webrtc.ScreenCapturerAndroid;

public final class DelegatingRunnable2 implements Runnable {
    public final int id;
    public final Object target;

    public DelegatingRunnable2(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    // id selects which action runs on the target
    @Override
    public final void run() {
        // Ids 0, 1 and 2 pick fixed actions; every other id falls to default, so the target must
        // then be a ScreenCapturerAndroid or the cast throws ClassCastException.
        switch (id) {
            case 0:
                QueryInterceptorDatabase.g((QueryInterceptorDatabase) target);
                break;
            case 1:
                ((PlayerControlView) target).hide();
                break;
            case 2:
                PlatformViewsController.a((PlatformViewsController) target);
                break;
            default:
                ScreenCapturerAndroid.a((ScreenCapturerAndroid) target);
                break;
        }
    }
}
