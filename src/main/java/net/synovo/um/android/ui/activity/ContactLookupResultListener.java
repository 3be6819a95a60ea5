/*
 * Receives the result of the contact query and places a call to the activity's numToCall,
 * attaching the first returned ContactId when the query succeeded.
 */
package net.synovo.um.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;

import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;

class ContactLookupResultListener implements BundleResultListener {

    private TabDialpadFragmentActivity activity;

    ContactLookupResultListener(TabDialpadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, ArrayList<Bundle> data) {
        // The finished task is cleared first, so the activity no longer holds it.
        activity.contactQueryTask = null;
        String contactId = null;
        // On a non-zero code, a null or empty list, or a null first bundle, contactId stays null
        // and the call is still placed, without a contact.
        if (resultCode == 0) {
            Bundle b = null;
            if (data != null && data.size() > 0) {
                b = data.get(0);
            }
            if (b != null) {
                contactId = b.getString("ContactId");
            }
        }

        // now handle a request to call
        CallHelper.placeCall(activity, activity.getHomePageTag(),
                contactId, activity.numToCall);

    }

}
