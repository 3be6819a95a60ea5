/*
 * Treats bottom-navigation clicks, tab changes and menu back presses the same way, calling the
 * fragment's refreshView for each of the three events.
 */
package net.synovo.um.android.ui.fragment;

import net.synovo.um.android.helper.NavigationEventListener;

class ContactNavigationListener implements NavigationEventListener {
    private ContactActivityFragment fragment;

    ContactNavigationListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnBottomNavigationClickEvent() {
        fragment.refreshView();
    }

    @Override
    public void OnTabChangeEvent() {
        fragment.refreshView();
    }

    @Override
    public void OnMenuBackPressEvent() {
        fragment.refreshView();
    }
}
