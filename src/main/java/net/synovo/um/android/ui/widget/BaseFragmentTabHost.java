/*
 * Wraps the fragment tab host so that a tab switch is dropped, with a log entry, while the hosting
 * activity reports it is saving its state, and so that an IllegalStateException from the switch is
 * logged instead of thrown. Attach errors are logged the same way. A float ratio attribute is read
 * once during construction and returned by getLayoutRatio.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.fragment.app.FragmentTabHost;
import android.util.AttributeSet;

import bo.app.AppLogger;
import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.ui.activity.BaseActivity;

/**
 * A {@link FragmentTabHost} that skips tab changes while the hosting activity
 * is saving its instance state, and reads a layout ratio attribute.
 */
@SuppressWarnings("deprecation")
public class BaseFragmentTabHost extends FragmentTabHost {

    /**
     * Stays -1 when the attribute is absent or the view was built without attributes.
     */
    private float ratio = -1 ;

    public BaseFragmentTabHost(Context context) {

        super(context);

        applyAttributes (null);
    }

    public BaseFragmentTabHost(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyAttributes(attrs);
    }


    /**
     * @param attrs
     *
     * @see CheckViewAttrs#BaseView
     */
    private void applyAttributes (AttributeSet attrs) {
        if (attrs == null ||
                getContext() == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseView);
        if (a != null) {
            ratio = a
                    .getFloat (
                            CheckViewAttrs.BaseView_ratio,
                            -1f
                    );
            a.recycle();
        }
    }


    @Override
    public void onTabChanged(String tabId) {

        // The log text is built through the method but written only on abort or error.
        StringBuilder log = new StringBuilder();
        log.append("BaseFragmentTabHost").append(" - ").append("onTabChanged");
        log.append(" tabId:").append(tabId);
        BaseActivity activity=null;
        if (getContext() != null && getContext() instanceof BaseActivity) {
            activity=(BaseActivity) getContext();
        }
        // A context that is not a BaseActivity never blocks the tab change.
        boolean isOnSaveInstance = activity!=null ?activity.isOnSaveInstance() : false;
        log.append(" isOnSaveInstance:").append(isOnSaveInstance);
        if (isOnSaveInstance) {
            log.append(" - ").append("abort");
            AppLogger.log(log.toString(), 5);
            return;
        }
        try {
            // Fragment transactions committed after state is saved throw IllegalStateException;
            // here it is logged and this tab change is not retried.
            super.onTabChanged(tabId);
        } catch (IllegalStateException e) {
            log.append(" - ").append("IllegalStateException");
            AppLogger.log(log.toString(), 5);
            AppLogger.logException(e);
        }
    }

    /**
     * @see androidx.fragment.app.FragmentTabHost#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            // Any Throwable from attaching is logged and not rethrown.
            super.onAttachedToWindow();
        } catch (Throwable ignored) {
            AppLogger.logException(ignored);
        }
    }

    /**
     * @return the ratio read from the layout attributes, or -1
     */
    public float getLayoutRatio () {
        return ratio;
    }
}
