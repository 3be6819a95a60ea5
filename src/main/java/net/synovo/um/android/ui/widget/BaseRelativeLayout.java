/*
 * RelativeLayout that can take the height of its tallest direct child sharing its tag, forward its
 * touch events to one chosen child, pass setEnabled to every descendant, and report an XML ratio
 * to a parent BaseLinearLayout group. Group children are gathered once in onFinishInflate, from
 * direct children only. The touch target is looked up by resource id in onFinishInflate and
 * onAttachedToWindow. It is dropped, together with the touch listener, in onDetachedFromWindow.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import bo.app.a_2;

import net.synovo.um.android.CheckViewAttrs;

public class BaseRelativeLayout extends RelativeLayout {

    private String tagName;
    private ArrayList<View> tagChildren = new ArrayList<View>();
    private boolean groupEnabled = false;
    private boolean heightEnabled = false;
    private float ratio = -1;

    /**
     * Replaces an UNSPECIFIED height in onMeasure, so RelativeLayout measures against a finite
     * AT_MOST bound.
     */
    private static final int unspecifiedHeightSpec = View.MeasureSpec.makeMeasureSpec((1<<30) - 1, View.MeasureSpec.AT_MOST);
    View passTouchChild;
    /**
     * Resource id from passTouchEventToChild; -1 when not set.
     */
    private int passTouchChildId = -1;

    public BaseRelativeLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs);
    }

    /**
     * Any failure is caught and passed to a_2.a; fields not yet read keep their defaults.
     */
    private void readAttributes(AttributeSet attrs) {
        try {
            if (getTag()!=null && getTag() instanceof String)
                tagName = (String)getTag();

            if (attrs != null && getContext() != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseView);
                if (a != null) {
                    groupEnabled = a.getBoolean(CheckViewAttrs.BaseView_enableGroup, false);
                    ratio = a.getFloat(CheckViewAttrs.BaseView_ratio, -1);
                    a.recycle();
                }

                a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseViewGroup);
                if (a != null) {
                    heightEnabled = a.getBoolean(CheckViewAttrs.BaseViewGroup_enableHeight, false);
                    passTouchChildId = a.getResourceId(CheckViewAttrs.BaseViewGroup_passTouchEventToChild, -1);
                    a.recycle();
                }
            }
        } catch (Throwable t) {
            a_2.a(t);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        setChildrenEnabled(this, enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        heightMeasureSpec = heightMode == View.MeasureSpec.UNSPECIFIED ?
                unspecifiedHeightSpec : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With heightEnabled, the measured height becomes that of the tallest group child;
        // children of 30 and 45 give 45, whatever the other children need, and the width is kept.
        if (groupEnabled && tagName!=null && tagChildren!=null && tagChildren.size() > 0) {
            if (heightEnabled) {
                int mTop = -1;
                for (View v : tagChildren) {
                    mTop = (v != null && v.getMeasuredHeight() > mTop) ? v.getMeasuredHeight() : mTop;

                }

                if (mTop >=0) {
                    setMeasuredDimension(getMeasuredWidth(), mTop);
                }
            } 
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (groupEnabled && tagName!=null && tagChildren!=null) {
            tagChildren.clear();

            // Only direct children are checked, not deeper descendants.
            if (getChildCount() > 0) {
                for (int i = 0; i < getChildCount();i++) {
                    View v = getChildAt(i);
                    if (v != null && v.getTag() != null) {
                        if (v.getTag().equals(tagName))
                            tagChildren.add(v);
                    }
                }
            }
        }

        if (passTouchChildId != -1) {
            passTouchChild = findViewById(passTouchChildId);
        }

        if (passTouchChild != null) {
            setOnTouchListener(touchListener);
        }
    }

    /**
     * Hands each event, unchanged and so in this layout's coordinates, to the target's
     * onTouchEvent and reports it consumed while a target is set.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            if (passTouchChild != null) {
                passTouchChild.onTouchEvent(event);
                consumed = true;
            }
            return consumed;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // findViewById searches this layout and its descendants, so the target can be nested.
        if (passTouchChild == null && passTouchChildId != -1) {
            passTouchChild = findViewById(passTouchChildId);
            if (passTouchChild != null) {
                setOnTouchListener(touchListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (passTouchChild != null) {
            // onFinishInflate is not rerun on reattach, so onAttachedToWindow restores touch
            // forwarding after a detach.
            setOnTouchListener(null);
            passTouchChild = null;
        }
    }

    /**
     * Recurses into nested groups before setting each view; this layout itself is set by
     * super.setEnabled.
     */
    private void setChildrenEnabled(View view, boolean enabled) {
        if (view != null && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i<group.getChildCount(); i++) {
                View v = group.getChildAt(i);

                if (v != null) {
                    if (v instanceof ViewGroup) {
                        setChildrenEnabled((ViewGroup)v, enabled);
                    }
                    v.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * -1 unless the ratio attribute is set; BaseLinearLayout's ratio pass skips values that are
     * not positive.
     */
    public float getLayoutRatio() {
        return ratio;
    }
}
