/*
 * Watches for content changes, passing the handler and the value 500 to DelayedContentObserver,
 * and reacts when onContentChanged is called.
 */
package net.synovo.um.android.ui.fragment;

import android.os.Handler;

import bo.app.a_2;

import net.synovo.um.android.object.DelayedContentObserver;

class ContactContentObserver extends DelayedContentObserver {

    private ContactActivityFragment fragment;

    ContactContentObserver(ContactActivityFragment fragment, Handler handler, int tabIndex) {
        super(handler, 500);
        this.fragment = fragment;
    }

    @Override
    public void onContentChanged() {
        a_2.c("ContactActivityFragment - tab=" + fragment.tabIndex + " - onContentChanged", 5);
        // While the fragment has a changeBundle, the change is only recorded there as "onChange" =
        // true instead of refreshing now. With no bundle, the list refreshes immediately.
        if (fragment.changeBundle != null) fragment.changeBundle.putBoolean("onChange", true);
        else fragment.refreshList();
    }
}
