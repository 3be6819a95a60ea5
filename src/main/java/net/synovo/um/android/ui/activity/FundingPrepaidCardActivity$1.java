package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 * Error dialog button handler: closes the dialog and starts nothing else.
 */
class FundingPrepaidCardActivity$1 implements View.OnClickListener
{
    private FundingPrepaidCardActivity activity;
    FundingPrepaidCardActivity$1(FundingPrepaidCardActivity activity)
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
