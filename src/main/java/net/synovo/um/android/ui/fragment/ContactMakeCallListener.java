/*
 * Handles a click by calling initMakeCallActivity on the fragment's activityListener, but only
 * when that listener is a ContactActivityFragmentListener. Any other listener type, or null, makes
 * the click a no-op.
 */
package net.synovo.um.android.ui.fragment;

import android.view.View;

class ContactMakeCallListener implements View.OnClickListener {

    private ContactActivityFragment fragment;

    ContactMakeCallListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ContactActivityFragment.ContactActivityFragmentListener listener = null;
        if ((fragment.activityListener != null) && (fragment.activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener)) {
            listener = (ContactActivityFragment.ContactActivityFragmentListener) fragment.activityListener;
        }
        if (listener != null) listener.initMakeCallActivity();
    }
}
