/*
 * Dialog click listener that ignores the dialog and the button and always calls dismiss on its
 * owner.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final DismissCallback owner;

    public DialogClickHandler(final DismissCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.owner.dismiss();
    }
}
