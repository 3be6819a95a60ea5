/*
 * Routes taps on the call summary's control grid to an action on CallSummaryActivity, using the
 * control's string tag. For the favorite, contact-creation, contact-linking and FBpost tags, the
 * close-timer flag is set and any pending close timer is cancelled first, so the summary does not
 * finish on its timer while those flows run. A Bundle carrying the contact id and phone number is
 * then built for the money actions. A tag with no matching case builds the bundle and then does
 * nothing.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import bo.app.a_2;

import net.synovo.um.android.ui.adapter.CallSummaryControlAdapter;

class CallSummaryControlListener implements CallSummaryControlAdapter.OnControlClickListener {
    private final CallSummaryActivity activity;

    CallSummaryControlListener(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String tag) {
        if (!TextUtils.isEmpty(tag) && !activity.isFinishing() && activity != null) {
            if (tag.equals("addFavorite") ||
                    tag.equals("removeFavorite") ||
                    tag.equals("createNew") ||
                    tag.equals("addToExist") ||
                    tag.equals("FBpost")) {
                // The topUp, moneyTransfer, bossShare, fundMore and invite tags leave the close
                // timer running.
                CallSummaryActivity.setCloseTimerEnabled(activity, true);
                if (activity.closeTimer != null) {
                    a_2.c("CallSummaryActivity - CallSummaryControlListener - onClick - TAG=" + tag + " cancel closeTimer", 5);
                    activity.closeTimer.cancel();
                    activity.closeTimer.purge();
                }
            }

            // Each key is added only when its value is non-empty, so a receiver must accept a
            // bundle with one key or neither; for example, a number with no contact id yields only
            // PhoneNumber.
            Bundle uriBundle = new Bundle();
            if (!TextUtils.isEmpty(activity.contactId)) {
                uriBundle.putString("ContactId", activity.contactId);
            }
            if (!TextUtils.isEmpty(activity.phoneNumber)) {
                uriBundle.putString("PhoneNumber", activity.phoneNumber);
            }

            // send the user elsewhere in the app
            switch (tag) {
                case "topUp":
                    CallSummaryActivity.startMoneyAction(activity, "topUp", uriBundle);
                    break;
                case "moneyTransfer":
                    CallSummaryActivity.startMoneyAction(activity, "moneyTransfer", uriBundle);
                    break;
                // The last argument sets the direction: 1 is passed for addFavorite and 0 for
                // removeFavorite, and the favorite list is read again on each tap.
                case "addFavorite": {
                    CallSummaryActivity.updateFavorite(activity, activity,
                            activity.contactId, CallSummaryActivity.getFavoriteList(activity), 1);
                    break;
                }
                case "removeFavorite": {
                    CallSummaryActivity.updateFavorite(activity, activity,
                            activity.contactId, CallSummaryActivity.getFavoriteList(activity), 0);
                    break;
                }
                case "bossShare":
                    CallSummaryActivity.startMoneyAction(activity, "bossShare", uriBundle);
                    break;
                // fundMore has no action of its own and is sent as the generic "all" money action.
                case "fundMore":
                    CallSummaryActivity.startMoneyAction(activity, "all", uriBundle);
                    break;
                case "addToExist":
                    CallSummaryActivity.addToExistingContact(activity, activity.phoneNumber);
                    break;
                case "createNew":
                    CallSummaryActivity.createContact(activity, activity.phoneNumber);
                    break;
                // invite and FBpost call instance methods on the activity, while the other tags go
                // through its static helpers.
                case "invite":
                    activity.invite();
                    break;
                case "FBpost":
                    activity.postToFacebook();
                    break;
            }
        }
    }
}
