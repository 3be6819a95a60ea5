/*
 * Turns each edit of the search text into the fragment's searchConstraint, shows or hides the
 * clear button to match, and refreshes the list after every change.
 */
package net.synovo.um.android.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher {

    private ContactActivityFragment fragment;

    ContactSearchWatcher(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable s) {
        String newConstraint = null;
        if (s != null) {
            newConstraint = s.toString();
        }
        fragment.searchConstraint = newConstraint;
        // An empty text becomes null only when clearButton exists; without it, an empty string
        // stays as the constraint.
        if (fragment.clearButton != null) {
            if (!TextUtils.isEmpty(newConstraint)) {
                fragment.clearButton.setVisibility(View.VISIBLE);
            } else {
                fragment.clearButton.setVisibility(View.GONE);
                fragment.searchConstraint = null;
            }
        }
        fragment.refreshList();
    }

    /**
     * Only the final text is used, so the before and during callbacks do nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
