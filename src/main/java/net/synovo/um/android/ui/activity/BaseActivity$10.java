/*
 * Content observer that calls updateToolBar on the activity each time DelayedContentObserver
 * reports a change.
 */
package net.synovo.um.android.ui.activity;

import android.os.Handler;

import net.synovo.um.android.object.DelayedContentObserver;

class BaseActivity$10 extends DelayedContentObserver {
    private BaseActivity activity;
    BaseActivity$10(BaseActivity baseActivity, Handler handler, int defaultThreshold) {
        // The fixed value 1000 is what DelayedContentObserver gets as its threshold.
        super(handler, 1000);
        this.activity = baseActivity;
    }

    @Override
    public void onContentChanged() {
        activity.updateToolBar();
    }
}
