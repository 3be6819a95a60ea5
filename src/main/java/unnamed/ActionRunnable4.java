/*
 * Runnable that dispatches on kind: 0 passes target to
 * WindowAreaControllerImpl.RearDisplaySessionConsumer.b, and any other value passes it to
 * InAppMessageImmersiveBaseView.b.
 */
package unnamed;

import android.view.View;

import androidx.window.area.WindowAreaControllerImpl;

import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView;

public final class ActionRunnable4 implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable4(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.target);
                return;
            // Every kind other than 0 ends up here, so target must then be a View, or the cast
            // throws ClassCastException.
            default:
                InAppMessageImmersiveBaseView.b((View) this.target);
                return;
        }
    }
}
