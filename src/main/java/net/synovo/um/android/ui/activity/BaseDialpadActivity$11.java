package net.synovo.um.android.ui.activity;

import android.os.Bundle;

import bo.app.a_2;

import net.synovo.um.android.ui.fragment.BaseFragment;

/**
 * Inner Listener class to handle processing of BaseFragment.OnDetachListener ( Inner Class )
 */
class BaseDialpadActivity$11 implements BaseFragment.OnDetachListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$11( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onDetach( int requestCode, int resultCode, Bundle data )
    {
        a_2.c( "BaseDialpadActivity - BaseFragment - onDetach", 5 );

        // Only request code 5 is handled, and its pending fragment is cleared before any call
        // starts.
        if( requestCode == 5 )
        {
            activity.callOptionFragment = null;

           // No call is started when the fragment returns null or an empty bundle.
           if( data != null && !data.isEmpty() )
            {
                String phoneNumber = data.getString( "PhoneNumber", null );
                String contactId = data.getString( "ContactId", null );

                // Let's grab the type of call if it was passed.
                int callMode = -1;
                // IsP2P defaults to false when absent. True selects call mode 5, otherwise -1 is
                // passed.
                Boolean isP2P = data.getBoolean( "IsP2P", false );
                if( isP2P == true )
                {
                    callMode = 5;
                }

                // Call the onHandleRequestCall method to continue call processing
                activity.onHandleRequestCall( contactId, phoneNumber, null, null, callMode );

            }// end if ( data != null ) ...

        }// end if( requestCode == 5 ) ...


    }//end onDetach

}
