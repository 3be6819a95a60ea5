/*
 * Extends LinearLayout so that descendants whose plain string tag equals this layout's tag act as
 * a group. It collects them recursively into ratioViews. Depending on XML flags, it then mirrors
 * check changes across the group as the opposite state, toggles enabled states on click, equalizes
 * member heights, or sizes members as a share of this layout's measured height. The group is
 * collected in onFinishInflate and again in onAttachedToWindow after onDetachedFromWindow empties
 * the map. Separately, each new positive size can be pushed to same-tagged descendants as their
 * minimum height.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import bo.app.as;

import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.ui.listener.SingleClickListener;

public class BaseLinearLayout extends LinearLayout {

    /**
     * Last positive size handled by updateSize; -1 until the first one, so the first positive size
     * always counts as a change.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    /**
     * Set by enableGroup and gates every group feature; not the same as groupEnable below, which
     * comes from enableGroup_enable and only turns on click-driven enable toggling.
     */
    private boolean groupEnabled = false;

    /**
     * Whatever plain tag the super constructor applied, for example from XML; group members are
     * descendants whose plain tag equals it.
     */
    private String groupTag;

    private boolean textSizeAdjust = false;
    private boolean groupHeightMatch = false;
    private boolean groupCheck = false;
    private boolean groupEnable = false;

    private boolean ratioHeight = false;
    private boolean childMinHeight = false;
    /**
     * When set, the ratio pass in onMeasure stops once onDraw has set drawn.
     */
    private boolean lockAfterDraw = false;
    private boolean drawn = false;
    private int unusedCount = 0;
    
    /**
     * Measured height the ratio pass last ran for, so that pass repeats only when this layout's
     * height changes.
     */
    private float lastMeasuredHeight = -1;

    /**
     * Guards iteration of ratioViews in both group listeners.
     */
    final Object lock = new Object();
    /**
     * Group members mapped to the ratio each reported through getLayoutRatio; the holder keeps -1
     * for members of no recognized type.
     */
    Hashtable<View, ValueHolder> ratioViews = new Hashtable<View, ValueHolder>();
    /**
     * Key for the per-position tags set in onFinishInflate; they sit apart from the plain tag, so
     * membership by getTag() is untouched.
     */
    final int tagKey = as.bo;

    private float ratio = -1;
    /**
     * Tallest member height last applied by the height-matching pass; -1 before any.
     */
    private int maxChildHeight = -1;
    /**
     * True while checkListener changes other buttons, so the callbacks those setChecked calls
     * trigger return at once instead of recursing.
     */
    boolean syncing = false;

    /**
     * When one group button changes, every other member that is a CompoundButton carrying a
     * position tag is set to the opposite state; checking the button tagged child_0 unchecks
     * child_1 and child_2, and unchecking it checks them.
     */
    private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!syncing && buttonView != null) {
                Object objectTag = buttonView.getTag(tagKey);
                String tag = (objectTag != null && objectTag instanceof String) ? (String)objectTag : null;
                if (tag != null && ratioViews != null) {
                    synchronized (lock) {
                        // Set before the loop because each setChecked below can call this listener
                        // again for another button.
                        syncing = true;
                        for (View v : ratioViews.keySet()) {
                            if (v != null) {
                                Object oTag = v.getTag(tagKey);
                                String vTag = (oTag != null && oTag instanceof String) ? (String)oTag : null;
                                if (oTag != null && !tag.equals(vTag) && (v instanceof CompoundButton)) {
                                    ((CompoundButton)v).setChecked(!isChecked);
                                }
                            }
                        }
                        invalidate();
                        syncing = false;
                    }
                }
            }
        }
    };

    /**
     * Optional callback that clickListener runs first for each click it handles.
     */
    View.OnClickListener groupClickListener;

    /**
     * For group Buttons, the clicked button gets the inverse of its own enabled state and every
     * member Button with a different position tag gets that state; with the clicked one enabled,
     * it ends disabled and the rest enabled.
     */
    private final View.OnClickListener clickListener = new SingleClickListener(200) {
        @Override
        public void onSingleClick(View v) {
            if (v != null) {
                if (groupClickListener != null) {
                    groupClickListener.onClick(v);
                }

                Object objectTag = v.getTag(tagKey);
                String tag = (objectTag != null && objectTag instanceof String) ? (String)objectTag : null;
                // Read once before the loop, because the loop itself changes the clicked button's
                // enabled state.
                boolean isEnabled = v.isEnabled();

                if (tag != null && ratioViews != null) {
                    synchronized (lock) {
                        for (View child : ratioViews.keySet()) {
                            if (child != null) {
                                Object oTag = child.getTag(tagKey);
                                String vTag = (oTag != null && oTag instanceof String) ? (String)oTag : null;
                                if (oTag != null) {
                                    if (tag.equals(vTag) &&
                                            (child instanceof Button)) {
                                        Button childView = (Button)child;
                                        childView.setEnabled(isEnabled ? false : true);
                                    } else if (!tag.equals(vTag) && child instanceof Button){
                                        Button childView = (Button)child;
                                        childView.setEnabled(isEnabled);
                                    }
                                }
                            }
                        }
                        invalidate();
                    }
                }
            }
        }
    };

    /**
     * Runs refreshSize after each global layout until refreshSize sees a positive measured size
     * and unregisters it.
     */
    @SuppressWarnings("deprecation")
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            refreshSize();
        }
    };

    public BaseLinearLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * With null attrs, as from the one-argument constructor, only groupTag can be set and every
     * flag keeps its false default.
     */
    private void readAttributes(AttributeSet attrs) {
        if (getTag()!=null && getTag() instanceof String) {
            groupTag = (String)getTag();
        }

        if (attrs != null && getContext() != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseView);
            if (a != null) {
                groupEnabled = a.getBoolean(CheckViewAttrs.BaseView_enableGroup, false);
                groupCheck = a.getBoolean(CheckViewAttrs.BaseView_enableGroup_check, false);
                groupEnable = a.getBoolean(CheckViewAttrs.BaseView_enableGroup_enable, false);
                textSizeAdjust = a.getBoolean(CheckViewAttrs.BaseView_enableTextSizeAdjust, false);
                groupHeightMatch = a.getBoolean(CheckViewAttrs.BaseView_enableGroup_height, false);
                ratioHeight = a.getBoolean(CheckViewAttrs.BaseView_enableGroupRatioheight, false);
                // Share of a parent group's height this layout asks for; -1 when absent, and a
                // parent's ratio pass skips it.
                ratio = a.getFloat(CheckViewAttrs.BaseView_ratio, -1);
                lockAfterDraw = a.getBoolean(CheckViewAttrs.BaseView_lockViewAdjustAfterDraw, false);
                childMinHeight = a.getBoolean(CheckViewAttrs.BaseView_enableChildMinHeight, false);
                a.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The group is collected here, and again on reattach after a detach has cleared it. Every
        // feature below works only on views found in this pass.
        if (groupEnabled && !TextUtils.isEmpty(groupTag) && ratioViews!=null) {
            ratioViews.clear();
            collectTaggedChildren(this, groupTag);
        }

        if (groupEnabled && !TextUtils.isEmpty(groupTag)) {
            // Position tags follow the map's iteration order, and the index advances for every
            // non-null member, so a member that is not a CompoundButton still uses up a number.
            int childIndex = 0;
            if (groupCheck && ratioViews!=null) {
                for (View item : ratioViews.keySet()) {
                    if (item != null) {
                        if (item instanceof CompoundButton) {
                            ((CompoundButton)item).setOnCheckedChangeListener(checkListener);
                            String childTag = childTag(childIndex);
                            item.setTag(tagKey, childTag);
                        } 
                        childIndex++;
                    }
                }
            }
            // Restarted at 0 so the enable pass gives each member the same position tag as the
            // check pass, since the map is not changed between the two loops.
            childIndex = 0;
            if (groupEnable && ratioViews!=null) {
                for (View item : ratioViews.keySet()) {
                	if (item != null) {	                
		                if (item instanceof Button) {
		                    ((Button)item).setOnClickListener(clickListener);
		                    String childTag = childTag(childIndex);
		                    item.setTag(tagKey, childTag);
		                }
		                childIndex++;
                	} 
                }
            }
        }

        // Lets refreshSize pick up the first positive size after layout; refreshSize and
        // onDetachedFromWindow remove it.
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            updateSize(w, h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children are measured first, so the passes below read their heights from this measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (groupEnabled) {
            if (groupHeightMatch && ratioViews!=null) {
                // Tallest member; heights 40, 56 and 48 give 56, and the 40 and 48 members get a
                // minimum height of 56. It stays -1 for an empty group, which skips the rest.
                int hBottom = -1;
                for (View v : ratioViews.keySet()) {
                	if (v != null) {
	                    hBottom = (v.getMeasuredHeight() > hBottom) ? v.getMeasuredHeight() : hBottom;
                	}
                }

                // Comparing with maxChildHeight keeps the same maximum from being applied again on
                // every measure.
                if (hBottom >=0 && hBottom != maxChildHeight) {
                    maxChildHeight = hBottom;
                    for (View v : ratioViews.keySet()) {
                    	if (v != null) {
	                        if (v.getMeasuredHeight() < hBottom) {
	                            v.setMinimumHeight(hBottom);
	                        }
                    	}
                    }
                    invalidate();
                }
            }

            if (textSizeAdjust) {
            }
        }

        if (groupEnabled && ratioHeight && ratioViews != null && !ratioViews.isEmpty() && (lastMeasuredHeight==-1 || lastMeasuredHeight != getMeasuredHeight()) && !(drawn && lockAfterDraw)) {
            lastMeasuredHeight = getMeasuredHeight();
            float height = getMeasuredHeight();
            boolean changed = false;
            for (Map.Entry<View, ValueHolder> item : ratioViews.entrySet()) {
                View view = item.getKey();
                ValueHolder holder = item.getValue();
                if (view != null && holder != null && !(holder.ratio <= 0)) {
                    int childHeight = view.getMeasuredHeight();
                    // Each member with a positive ratio gets that share of this layout's height,
                    // truncated: ratio 0.25 of 300 gives 75.
                    int viewHeight = (int) (holder.ratio*height);
                    if (childHeight != viewHeight) {
                        changed = true;
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.height = viewHeight;
                        view.setLayoutParams(lp);
                        view.setMinimumHeight(viewHeight);
                    }
                }
            }

            if (changed) {
                invalidate();
            }
        }

        // Every measure reports its size; updateSize acts only when it is positive and new.
        updateSize(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also sets every descendant, group members included, overriding states that clickListener
        // set.
        super.setEnabled(enabled);

        setChildrenEnabled(this, enabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Collects only when the map is empty; the listener and position-tag setup from
        // onFinishInflate is not repeated here.
        if (groupEnabled && !TextUtils.isEmpty(groupTag) && ratioViews!=null && ratioViews.isEmpty()) {
            collectTaggedChildren(this, groupTag);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (ratioViews!=null) {
            // onFinishInflate does not run again on reattach, so the group is collected again in
            // onAttachedToWindow.
            ratioViews.clear();
        }

        if (getViewTreeObserver() != null) {
            // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older platforms only
            // offer the deprecated removeGlobalOnLayoutListener.
            if ((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    /**
     * Caches the last positive size and, on a change with enableChildMinHeight set, gives tagged
     * descendants the new height as their minimum; zero or negative sizes change nothing.
     */
    private synchronized void updateSize(int w, int h) {
        boolean changed = false;
        if (w>0 && h>0) {
            if (lastWidth != w || lastHeight !=h) {
                lastWidth = w;
                lastHeight = h;
                changed = true;
            }
            if (changed) {
                if (childMinHeight) {
                    setChildMinHeight(this);
                }
            }
        }
    }

    /**
     * Walks descendants depth-first and gives each whose plain tag equals this layout's tag (not
     * the tag of the group being walked) a minimum height of lastHeight; does nothing without a
     * tag or a positive height.
     */
    private void setChildMinHeight(ViewGroup viewGroup) {
        if (viewGroup != null && (viewGroup == null || viewGroup.getChildCount()>0)) {
            Object oTag = getTag();
            String tag = (oTag != null && oTag instanceof String) ? (String) oTag : null;
            if (!TextUtils.isEmpty(tag) && lastHeight>0) {
                for (int i = 0; i<viewGroup.getChildCount();i++) {
                    View view = viewGroup.getChildAt(i);
                    if (view != null) {
                        if (view instanceof ViewGroup) {
                            setChildMinHeight((ViewGroup) view);
                        }
                        oTag = view.getTag();
                        String childTag = (oTag != null && oTag instanceof String) ? (String) oTag : null;
                        if (tag.equals(childTag)) {
                            view.setMinimumHeight(lastHeight);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recurses into nested groups before setting the view itself, so every level ends with the
     * same enabled state.
     */
    private void setChildrenEnabled(ViewGroup group, boolean enabled) {
        if (group != null && group.getChildCount()>0) {
            for (int i = 0; i<group.getChildCount(); i++) {
                View view = group.getChildAt(i);

                if (view != null) {
                    if (view instanceof ViewGroup) {
                        setChildrenEnabled((ViewGroup)view, enabled);
                    }
                    view.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Replaces the callback that clickListener runs first; null leaves only the group toggling.
     */
    public void setGroupClickListener(View.OnClickListener listener) {
        this.groupClickListener = listener;
    }

	/**
	 * Depth-first, so a view's descendants are added before the view itself, and a nested member's
	 * own descendants are searched as well. Views with a non-empty string tag get a holder, with
	 * the ratio read from the four Base layout types, but only those whose tag equals the group
	 * tag are kept.
	 */
	private void collectTaggedChildren(ViewGroup group, String tag) {
        if (group != null && !TextUtils.isEmpty(tag)) {
            for (int i = 0; i<group.getChildCount();i++) {
                View view = group.getChildAt(i);
                if (view != null) {
                    if (view instanceof ViewGroup) {
                        collectTaggedChildren((ViewGroup) view, tag);
                    }
                    Object oTag = view.getTag();
                    String childTag = (oTag != null && oTag instanceof String) ? (String) oTag : null;

                    if (!TextUtils.isEmpty(childTag)) {
                        ValueHolder holder = new ValueHolder();
                        if (view instanceof BaseLinearLayout) {
                            holder.ratio = ((BaseLinearLayout) view).getLayoutRatio();
                        } else if (view instanceof BaseTabWidget) {
                            holder.ratio = ((BaseTabWidget) view).getLayoutRatio();
                        } else if (view instanceof BaseFragmentTabHost) {
                            holder.ratio = ((BaseFragmentTabHost) view).getLayoutRatio();
                        } else if (view instanceof BaseRelativeLayout) {
                            holder.ratio = ((BaseRelativeLayout) view).getLayoutRatio();
                        }

                        if (childTag.equals(tag)) {
                            ratioViews.put(view, holder);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Read by onMeasure to stop ratio sizing when lockAfterDraw is set.
        drawn = true;
    }

    /**
     * Position tag for an index, for example 2 gives BaseLinearLayout_child_2.
     */
    private static String childTag(int count) {
        return ("BaseLinearLayout_child_"+count);
    }

    /**
     * Ratio for one member; the -1 default fails the positive check in the ratio pass.
     */
    class ValueHolder {
        private ValueHolder() {
        }

        float ratio = -1;
    }

    /**
     * Read by a parent's collectTaggedChildren when this layout is one of its group members.
     */
    public float getLayoutRatio() {
        return ratio;
    }

    /**
     * Unregisters the layout listener once the measured size is positive, then hands that size to
     * updateSize; before that it does nothing and the listener stays.
     */
    final synchronized void refreshSize() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > 0 && height > 0) {
            if (getViewTreeObserver() != null) {
                if ((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                }
            }
            updateSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
