package net.synovo.um.android.ui.widget;

import android.view.View;

/**
 * Hears a SwipeListView's rows: a tap on a row's front view, a row swiped fully open, and a row's
 * menu (the back view, revealed by a shorter swipe) starting to open, opened and closed.
 */
public abstract class SwipeListViewExpressListener {
    public void onClickFrontView(View view, int position) {
    }

    public void onOpened(View view, int position, boolean toRight) {
    }

    public void onMenuStartOpen(View view, int position) {
    }

    public void onMenuOpened(View view, int position) {
    }

    public void onMenuClosed(View view, int position) {
    }
}
