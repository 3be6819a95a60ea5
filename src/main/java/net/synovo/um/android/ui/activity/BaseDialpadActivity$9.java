/*
 * Click handler for the no connection alert dialog. It stops the dialog and calls onBackPressed
 * unless registerConversationListener returns true.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 * Inner class to handle the no connection alert dialog click
 */
class BaseDialpadActivity$9 implements View.OnClickListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$9( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        // A click while the activity is finishing is ignored.
        if( !activity.isFinishing() )
        {
            a_2.c( "BaseDialpadActivity - onHandleRequestCall - No connection Alert Dialog - onClick - " + v.getTag(), 5 );

            activity.stopAlertDialog();
            if( !activity.registerConversationListener() )
            {
                activity.onBackPressed();
            }

        }

    }
}
