/*
 * Click handler for a second alert dialog with the same behaviour: any tap stops the dialog, and a
 * false result from registerConversationListener sends the activity back through onBackPressed.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 * Inner alert dialog Class
 */
class BaseDialpadActivity$14 implements View.OnClickListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$14( BaseDialpadActivity activity )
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

            // When it returns true, the activity stays open.
            if( !activity.registerConversationListener() )
            {
                activity.onBackPressed();
            }
        }
    }
}
