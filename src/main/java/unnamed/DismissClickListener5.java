/*
 * Dialog button listener with two shared instances, NEGATIVE (type 0) and POSITIVE (type 1). Every
 * type, and every button pressed, simply dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener5 implements DialogInterface.OnClickListener {
    public static final DismissClickListener5 NEGATIVE;
    public static final DismissClickListener5 POSITIVE;
    public final int type;

    static {
        NEGATIVE = new DismissClickListener5(0);
        POSITIVE = new DismissClickListener5(1);
    }

    public DismissClickListener5(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Both switch branches run the same dismiss, so type never changes the outcome.
        switch (this.type) {
            default:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
        }
    }
}
