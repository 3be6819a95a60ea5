package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 * Inner class to handle the roaming warning dialog of the onHandleRequestCall processing ( Inner Class )
 */
class BaseDialpadActivity$10 implements View.OnClickListener
{

    private BaseDialpadActivity activity;
    private String contactId;
    private String phoneNumber;

    /**
     * Captures the contact and number the roaming warning was shown for, so the chosen button acts
     * on that exact call.
     */
    BaseDialpadActivity$10( BaseDialpadActivity activity, String contactId, String phoneNum )
    {
        this.activity = activity;
        this.contactId = contactId;
        this.phoneNumber = phoneNum;
    }


    @Override
    public void onClick( View v )
    {
        if( v != null && !activity.isFinishing() )
        {
            a_2.c( "BaseDialpadActivity - onHandleRequestCall  -Roaming Warning - Alert Dialog - onClick - " + v.getTag(), 5 );

            activity.stopAlertDialog();

            // The primary button continues the call. It is placed at once unless
            // shouldDeferCall(1) reports work in progress, in which case it is held in
            // pendingCall.
            if( v.getTag().equals( "alert_dialog_pributton_tag" ) )
            {

                // Continue
                //--------------------------------------

                // Defer if call processing is in progress
                if( !activity.requestCallPermission( 1 ) )
                {
                    // Place the call

                    // No processing is in progress so go ahead a make the call now.
                    activity.placeCall( contactId, phoneNumber.trim(), "tan" );

                }
                else
                {
                    // Defer the call
                    activity.pendingCall = activity.new CallRequestValueHolder( contactId, phoneNumber.trim(), "tan" );
                }

            }
            else if( v.getTag().equals( "alert_dialog_altbutton_tag" ) )
            {
                // Cancel

                if( !activity.registerConversationListener() )
                {
                    // Cancel leaves the screen only when registerConversationListener returns
                    // false.
                    activity.onBackPressed();
                }
            }

        }//end if( v != null )

    }
}
