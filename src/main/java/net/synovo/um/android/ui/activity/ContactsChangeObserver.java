/*
 * Content observer that hands the handler and changeDelay to its DelayedContentObserver base and,
 * whenever onContentChanged runs, refreshes CallSummaryActivity's contacts.
 */
package net.synovo.um.android.ui.activity;

import android.os.Handler;

import net.synovo.um.android.object.DelayedContentObserver;

class ContactsChangeObserver extends DelayedContentObserver {
    private final CallSummaryActivity activity;

    ContactsChangeObserver(CallSummaryActivity activity, Handler handler, int changeDelay) {
        super(handler, changeDelay);
        this.activity = activity;
    }

    @Override
    public void onContentChanged() {
        CallSummaryActivity.refreshContacts(activity);
    }
}
