package unnamed;

import android.content.DialogInterface;

public final class FundsShareDismissListener implements DialogInterface.OnClickListener {

    public final FundsShareViewModel.ShareObserver parent;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the "FundsBossShare" entry itself is popped too.
        parent.outer.activity.getSupportFragmentManager().popBackStack("FundsBossShare", 1);
    }

    public FundsShareDismissListener(FundsShareViewModel.ShareObserver parent) {
        super();
        this.parent = parent;
    }
}
