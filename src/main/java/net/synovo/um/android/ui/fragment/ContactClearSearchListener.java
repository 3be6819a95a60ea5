/*
 * Handles the clear control of the contact search. It empties the search text, drops the stored
 * constraint, moves focus to a separate focus view and hides the keyboard.
 */
package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.as;

import net.synovo.um.android.util.KeyboardHelper;

class ContactClearSearchListener implements View.OnClickListener {

    private ContactActivityFragment fragment;

    ContactClearSearchListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Stops when the fragment has no live activity or is not attached, since the keyboard call
        // needs the activity.
        if ((fragment.getActivity() == null) || ((fragment.getActivity() != null) && (fragment.getActivity().isFinishing()))) return;
        if (!fragment.isAdded() || fragment.isRemoving() || fragment.isDetached()) return;
        if (view == null) return;
        int vid = view.getId();
        if (vid == as.cy) {
            // Both the edit text and the focus view are required; if either is missing, nothing is
            // cleared.
            if ((fragment.searchEditText != null) && (fragment.focusView != null)) {
                fragment.searchEditText.setText("");
                fragment.searchEditText.clearFocus();
                // The constraint is set to null rather than an empty string, which matches how the
                // search watcher stores an empty search when the clear button exists.
                fragment.searchConstraint = null;
                fragment.focusView.requestFocus();
                KeyboardHelper.setKeyboardVisible(fragment.getActivity(), fragment.searchEditText, false);
            }
        }
    }
}
