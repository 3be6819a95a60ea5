/*
 * Runnable that picks one of two calls by kind: kind 0 passes target as an AndroidComposeView, and
 * every other kind casts target to the other class and invokes its method.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

public final class TaskRunnable11 implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable11(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // target must match kind, or the cast throws ClassCastException when the task runs.
            case 0: {
                AndroidComposeView.b((AndroidComposeView) target);
                return;
            }
            default: {
                ((com.applovin.impl.we) target).h();
            }
        }
    }
}
