/*
 * Stores the id of a newly created conversation on the activity when the result code is 0, and
 * sends the created notice only if a display name came back; other result codes do nothing.
 */
package net.synovo.um.android.ui.activity;

import android.text.TextUtils;

import bo.app.a_2;

import net.synovo.um.android.helper.ConversationResultListener;

class ConversationCreateListener implements ConversationResultListener {

    private TabDialpadFragmentActivity activity;

    ConversationCreateListener(TabDialpadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, int conversationId, String displayName) {
        a_2.c("TabDialpadFragmentActivity - onCreateConversationListener - onResult - resultCode:" + resultCode,
                5);
        if (resultCode == 0) {
            TabDialpadFragmentActivity.setConversationId(activity, conversationId);
            // A null or empty name skips the notice, but the id is still stored.
            if (!TextUtils.isEmpty(displayName)) {
                TabDialpadFragmentActivity.notifyConversationCreated(activity, displayName);
            }
        }
    }

}
