package net.synovo.um.android.ui.fragment;

import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import android.view.ViewTreeObserver;

import net.synovo.um.android.util.KeyboardHelper;

/**
 * Runs once after the anchor view is laid out, then shows the mask just below the anchor.
 */
class CallTypeSettingFragment$4
implements ViewTreeObserver.OnGlobalLayoutListener {
    private CallTypeSettingFragment fragment;

    CallTypeSettingFragment$4(CallTypeSettingFragment callTypeSettingFragment) {
        this.fragment = callTypeSettingFragment;
    }

    @Override
    public void onGlobalLayout() {
        if (null != this.fragment.anchorView) {
            ViewTreeObserver viewTreeObserver = this.fragment.anchorView.getViewTreeObserver();
            if (null != viewTreeObserver && null != this) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed first so it fires only once. API 16 renamed the removal method; the
                    // older name covers earlier versions.
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
                FragmentActivity fragmentActivity = this.fragment.getActivity();
                if (null != fragmentActivity) {
                    int[] location = new int[2];
                    this.fragment.anchorView.getLocationOnScreen(location);
                    KeyboardHelper.getVisibleHeight(fragmentActivity);
                    int top = location[1];
                    int height = this.fragment.anchorView.getHeight();
                    // The mask starts at the anchor's bottom edge on screen. For example, top 200
                    // plus height 48 gives 248.
                    this.fragment.maskTop = top + height;
                    this.fragment.requestMaskDisplay(true);
                }
            }
        }
    }
}
