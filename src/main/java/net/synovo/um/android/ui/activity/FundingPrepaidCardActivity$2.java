package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 * Recharge error dialog handler: closes the dialog only, leaving submitState as the error set it.
 */
class FundingPrepaidCardActivity$2 implements View.OnClickListener
{
    private FundingPrepaidCardActivity activity;
    FundingPrepaidCardActivity$2(FundingPrepaidCardActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
        this.activity.stopAlertDialog();
    }
}
