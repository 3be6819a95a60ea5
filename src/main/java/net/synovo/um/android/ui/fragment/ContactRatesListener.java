package net.synovo.um.android.ui.fragment;

import android.app.Activity;

import bo.app.a_2;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;

/**
 * Receives destination-rate callbacks for the contact fragment. Three of the four callbacks only
 * pass a message built from their arguments to a_2.c. DestinationRatesEvent also hands the rates
 * list to the fragment's ratesAdapter while the fragment's activity is live.
 */
class ContactRatesListener implements DestinationRatesListener {

    private ContactActivityFragment fragment;

    ContactRatesListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * err_data is dereferenced to build the message, so this callback and DestinationErrorEvent
     * expect a non-null argument.
     */
    public void ErrorEvent(String status, ErrorData err_data) {
        a_2.c("ContactActivityFragment - rateListener - ErrorEvent - status="
                + status + " error data=" + err_data.toString(), 5);
    }

    /**
     * The country map is only measured for the message and never stored, and resultCode is not
     * read; map must be non-null because size() is called on it.
     */
    public void DestinationCountryRatesEvent(String status,
                                             HashMap<String, ArrayList<DestinationRate>> map,
                                             int resultCode) {
        a_2.c("ContactActivityFragment - rateListener - DestinationCountryRatesEvent - status="
                + status + " list size=" + map.size(), 5);
    }

    public void DestinationErrorEvent(String status, ErrorData err_data) {
        a_2.c("ContactActivityFragment - rateListener - DestinationErrorEvent - status="
                + status + " error data=" + err_data.toString(), 5);
    }

    /**
     * resultCode and key are not read. ratesList must be non-null because its size is read before
     * any check.
     */
    public void DestinationRatesEvent(String status,
                                      ArrayList<DestinationRate> ratesList,
                                      int resultCode,
                                      String key) {
        a_2.c("ContactActivityFragment - rateListener - DestinationRatesEvent - status="
                + status + " list size=" + ratesList.size(), 5);
        Activity activity = fragment.getActivity();
        // The adapter is updated only while the activity exists and is not finishing, so a
        // response arriving after the screen has closed changes nothing.
        if ((activity != null) && (!activity.isFinishing())) {
            if (fragment.ratesAdapter != null) {
                fragment.ratesAdapter.setRates(ratesList);
            }
        }
    }

}
