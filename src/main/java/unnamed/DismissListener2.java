package unnamed;

import android.content.DialogInterface;

public final class DismissListener2 implements DialogInterface.OnDismissListener {

    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final DismissListener2 INSTANCE = new DismissListener2();

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }

}
