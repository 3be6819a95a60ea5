/*
 * When a fling reaches the top, forwards pullTop to the fragment's app bar listener. This happens
 * only while the fragment is visible, its activity exists and is not finishing, and the fragment
 * is not being removed.
 */
package net.synovo.um.android.ui.fragment;

import net.synovo.um.android.helper.FlingListener;

class ContactFlingListener implements FlingListener {

    private ContactActivityFragment fragment;

    ContactFlingListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFlingTop() {
        if ((fragment.getActivity() != null) && ((fragment.getActivity() != null) && (!fragment.getActivity().isFinishing())) && (!fragment.isRemoving()) && fragment.isVisible()) {
            if (fragment.mAppBarListener != null) fragment.mAppBarListener.pullTop();
        }
    }
}
