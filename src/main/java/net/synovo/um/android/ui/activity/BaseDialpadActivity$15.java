/*
 * Click handler for an error alert dialog: whichever button is pressed, it stops the dialog and
 * then backs out of the activity with onBackPressed.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class BaseDialpadActivity$15 implements View.OnClickListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$15( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        a_2.c( "ErrorEvent - alertDialog - onClick - " + v.getTag(), 5 );

        activity.stopAlertDialog();

        activity.onBackPressed();

    }
}
