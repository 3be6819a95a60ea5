package unnamed;

import android.content.DialogInterface;

public final class FundsShareDismissListener2 implements DialogInterface.OnDismissListener {
    public final Host owner;


    public FundsShareDismissListener2(Host owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Flag 1 pops the "FundsBossShare" entry along with everything above it.
        owner.outer.activity.getSupportFragmentManager().popBackStack("FundsBossShare",
                1);
    }
}
