/*
 * Receives a built dialog fragment and shows it with the tag "p2pDialog", provided the host
 * fragment can still show it.
 */
package net.synovo.um.android.ui.fragment;

import net.synovo.um.android.ui.dialog.BaseDialogFragment;

class ContactDialogBuildListener implements BaseDialogFragment.DialogBuildListener {

    private ContactActivityFragment fragment;

    ContactDialogBuildListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void buildDialog(BaseDialogFragment fragment) {
        // The pending dialog is cleared before the checks, so a dialog that cannot be shown is
        // dropped rather than left pending.
        this.fragment.setPendingDialog(null);
        if ((this.fragment.getActivity() != null) && (!this.fragment.getActivity().isFinishing()) && (!this.fragment.isRemoving()) && (this.fragment.getFragmentManager() != null)) {
            if (fragment != null) fragment.show(this.fragment.getFragmentManager(), "p2pDialog");
        }
    }
}
