/*
 * Receives the result of a contact request and fills in the fragment's contact id and lookup key
 * when they are still empty. Only resultCode 0 is handled as success, and only the first bundle in
 * the list is read.
 */
package net.synovo.um.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import net.synovo.um.android.helper.BundleResultListener;

class ContactBundleResultListener implements BundleResultListener {

    private ContactActivityFragment fragment;

    ContactBundleResultListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, ArrayList<Bundle> result) {
        // Clears the fragment's pending listener first, so the fragment no longer holds this
        // callback whatever the result turns out to be.
        fragment.setPendingResultListener(null);

        boolean isRefresh = false;
        if (resultCode == 0) {
            Bundle extras = null;
            if ((result != null) && (result.size() > 0)) extras = result.get(0);
            if (extras != null) {

                String lookupKey = extras.getString("LookUpKey", null);
                String contactId = extras.getString("ContactId", null);

                // Values the fragment already has are never overwritten. The list is refreshed
                // only when a contact id was newly set, not when only the lookup key was filled
                // in.
                if ((TextUtils.isEmpty(fragment.contactId)) && (!TextUtils.isEmpty(contactId))) {
                    fragment.contactId = contactId;
                    isRefresh = true;
                }
                if ((TextUtils.isEmpty(fragment.lookUpKey)) && (!TextUtils.isEmpty(lookupKey))) {
                    fragment.lookUpKey = lookupKey;
                }
            }
        }

        if (isRefresh) fragment.refreshList();
    }
}
