/*
 * Decides which empty-state view the contact list shows when the adapter asks to show or hide one.
 * The choice depends on the fragment mode and on whether a search constraint is active.
 */
package net.synovo.um.android.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.ui.adapter.sort.ConversationListAdapter;

class ContactEmptyViewListener implements ConversationListAdapter.EmptyViewListener {

    private ContactActivityFragment fragment;

    ContactEmptyViewListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestEmptyView(boolean show) {
        final String methodName = "requestEmptyView";
        StringBuilder sb = new StringBuilder();
        sb.append("ContactActivityFragment - " + methodName);
        sb.append(" - show:" + show);
        sb.append(" - mode:" + fragment.mode);
        sb.append(" - searchConstraint:" + fragment.searchConstraint);
        a_2.c(sb.toString(), 5);

        // In call-record mode with no search, contactEmptyView is shown or hidden. If that view
        // does not exist yet when showing, the request goes to the fragment's handler as message
        // 200 instead.
        if ((fragment.mode == ContactActivityFragment.MODE_CALL_RECORD) && TextUtils.isEmpty(fragment.searchConstraint)) {
            if (show) {
                if ((fragment.contactEmptyView != null)) {
                    fragment.contactEmptyView.setVisibility(View.VISIBLE);
                } else if (fragment.handler != null) {
                    fragment.handler.sendEmptyMessage(200);
                }
            } else {
                if (fragment.contactEmptyView != null) {
                    fragment.contactEmptyView.setVisibility(View.GONE);
                }
            }
        } else if (fragment.mode == ContactActivityFragment.MODE_CONTACT_CONV) {
            if ((!TextUtils.isEmpty(fragment.searchConstraint))) {
                fragment.setSearchEmptyView(false);
            } else if (show) {
                // With no search and show true, message 300 is sent to the handler while
                // searchEmptyView does not exist yet; otherwise the view is shown directly.
                if ((fragment.searchEmptyView == null) && (fragment.handler != null)) {
                    fragment.handler.sendEmptyMessage(300);
                } else fragment.setSearchEmptyView(true);
            } else {
                fragment.setSearchEmptyView(false);
            }
        } else {
            // Any other mode, and call-record mode with an active search, hides both empty views.
            if (fragment.contactEmptyView != null) {
                fragment.contactEmptyView.setVisibility(View.GONE);
            }
            fragment.setSearchEmptyView(false);
        }
    }
}
