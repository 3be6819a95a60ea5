/*
 * On dialog dismissal, pops the owner's fragment back stack down through the entry named
 * FundsBossShare.
 */
package unnamed;

import android.content.DialogInterface;

public final class FundsShareDismissListener2 implements DialogInterface.OnDismissListener {
    public final BossShareFundsViewModel owner;


    public FundsShareDismissListener2(BossShareFundsViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry is popped along
        // with every entry above it.
        owner.activity.getSupportFragmentManager().popBackStack("FundsBossShare",
                1);
    }
}
