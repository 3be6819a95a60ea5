/*
 * Forwards the dismissal of any dialog this listener is attached to by calling the contact
 * fragment's lockPopupEvent with null.
 */
package net.synovo.um.android.ui.fragment;

import android.content.DialogInterface;

class ContactDismissListener implements DialogInterface.OnDismissListener {

    private ContactActivityFragment fragment;

    ContactDismissListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.lockPopupEvent(null);
    }
}
