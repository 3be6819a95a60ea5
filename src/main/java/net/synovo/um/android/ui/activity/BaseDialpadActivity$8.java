/*
 * Bridges the dialpad's requests back to the activity by forwarding each one to an activity
 * method. The navigation requests are skipped once the activity is finishing, while the dialog and
 * permission requests pass straight through.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bo.app.a_2;

/**
 * Handles the requests of the dialpad.
 */
class BaseDialpadActivity$8 implements BaseDialpadActivity.DialPadActivityListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$8( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }

    public void requestCountryCodeScreen()
    {
        if( !activity.isFinishing() )
        {
            activity.startActivityForResultTo( 44, 5, 123 );
        }
    }


    public void requestCallSummary( Intent intent )
    {
        if( intent != null && !activity.isFinishing() )
        {
            // 1235 is the request code under which this intent's result comes back to the
            // activity's onActivityResult.
            activity.startActivityForResult( intent, 1235 );
        }

    }


    public void requestLowBalanceWarning( Context baseActivityRef )
    {
        activity.showAddFundsDialog( baseActivityRef );

    }


    public void requestOutboundFailure( Context baseActivityRef, Bundle bundle )
    {
        activity.showOutboundFailure( baseActivityRef, bundle );

    }


    public void requestReturnToHomePage()
    {
        a_2.c( "BaseDialpadActivity - requestReturnToHomePage:+" + activity.returnToHomePage + " - isTaskRoot:" + activity.isTaskRoot(), 5 );

        // Acts only when returnToHomePage is set. Finishing returns to the activity below, and as
        // task root the activity with codes 57 and 52 is started.
        if( activity.returnToHomePage && !activity.isFinishing() )
        {
            if( !activity.isTaskRoot() )
            {
                activity.finish();
            }
            else
            {
                activity.startActivity( 57, Integer.valueOf( 52 ) );

            }

        }

    }


    public boolean requestCheckCallPermission( String number )
    {
        return activity.checkCallPermission( number );

    }
}
