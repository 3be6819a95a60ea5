/*
 * Runnable that chooses its action by kind: 0 calls z9.H on the target, and any other kind shows a
 * short toast about the AR setup failure using the callback's outer context.
 */
package unnamed;

import android.widget.Toast;

import com.applovin.impl.z9;

import net.synovo.um.android.bossrevapp.R;

public final class SharedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SharedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                z9.H((z9) this.target);
                break;

            default:
                // The target must be the type its kind expects, or this cast throws
                // ClassCastException.
                ArSetupHelper$SetupCallback callback = (ArSetupHelper$SetupCallback) this.target;
                Toast.makeText(callback.this$0.context, R.string.error_ar_setup_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
