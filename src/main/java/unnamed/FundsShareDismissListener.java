/*
 * Closes the funds-share flow when a dialog button is clicked. Flag 1 is FragmentManager's
 * inclusive flag, so the FundsBossShare entry and every entry above it are popped.
 */
package unnamed;

import android.content.DialogInterface;

public final class FundsShareDismissListener implements DialogInterface.OnClickListener {

    public final BossShareFundsViewModel parent;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        parent.activity.getSupportFragmentManager().popBackStack("FundsBossShare", 1);
    }

    public FundsShareDismissListener(BossShareFundsViewModel parent) {
        super();
        this.parent = parent;
    }
}
