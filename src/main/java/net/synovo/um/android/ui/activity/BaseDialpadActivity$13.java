/*
 * Click handler for an alert dialog. Whichever button is tapped, it stops the dialog, and if
 * registerConversationListener returns false the activity backs out with onBackPressed.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 * Inner alert dialog Class
 */
class BaseDialpadActivity$13 implements View.OnClickListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$13( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        if( v != null && activity != null && !activity.isFinishing() )
        {
            a_2.c( "BaseDialpadActivity - startCallAfterRecipientInsight - Alert Dialog - onClick - " + v.getTag(), 5 );

            activity.stopAlertDialog();

            // A true result keeps the user on this screen.
            if( !activity.registerConversationListener() )
            {
                activity.onBackPressed();
            }
        }
    }
}
