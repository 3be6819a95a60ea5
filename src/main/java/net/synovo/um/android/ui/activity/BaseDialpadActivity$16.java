/*
 * Receives the contact search result. When the result is 0, it takes the ContactId from the first
 * returned bundle, then places a call to numberToCall through CallHelper.placeCall.
 */
package net.synovo.um.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;

import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;

/**
 * Handles contact query
 */
class BaseDialpadActivity$16 implements BundleResultListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$16( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }

    public void onResult( int result, ArrayList<Bundle> bundle )
    {
        // The finished search task reference is cleared before anything else.
        activity.contactSearchTask = null;

        Bundle contactBundle = null;
        String contactId = null;

        if( result == 0 )
        {
            if( bundle != null && bundle.size() > 0 )
            {
                // Grab the first bundle in the collection
                contactBundle = bundle.get( 0 );
            }

            if( contactBundle != null )
            {
                // Grab the ContactId from the bundle
                contactId = contactBundle.getString( "ContactId" );
            }
        }


        // The call is placed for every result. On a non-zero result, an empty or null list, or a
        // null first bundle, contactId stays null.
        CallHelper.placeCall( activity, activity.getHomePageTag(), contactId, activity.numberToCall );

    }
}
