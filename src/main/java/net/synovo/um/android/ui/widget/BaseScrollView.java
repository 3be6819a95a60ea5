/*
 * Extends ScrollView with two extras: a switch that stops the view from scrolling, and group
 * sizing that sets the heights of tagged descendants to a fraction of this view's measured height.
 * After inflation, every descendant whose String tag equals this view's own String tag is recorded
 * with the ratio it exposes. Each measure pass then rewrites the layout heights of those
 * descendants. The grouping flags and the tag are read only by the attribute constructors, so the
 * code-only constructor leaves grouping off. Scroll changes are forwarded to one optional
 * listener.
 */
package net.synovo.um.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import androidx.core.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import bo.app.a_2;

import net.synovo.um.android.CheckViewAttrs;

import java.util.Hashtable;
import java.util.Map;

public final class BaseScrollView
			  extends ScrollView
{
	/**
	 * Receives every scroll position change after ScrollView has handled it, with the new and
	 * previous offsets in pixels.
	 */
	public interface BaseScrollViewListener
	{
		void onScrollChanged(BaseScrollView scrollView, int x, int y, int oldX, int oldY);
	}

	private boolean ratioHeightEnabled = false;
	private boolean groupEnabled = false;
	/**
	 * Height used by the last ratio pass, where -1 means no pass has run yet. It stops repeated
	 * work when the layout request from setLayoutParams leads to another measure at the same
	 * height.
	 */
	private float lastMeasuredHeight = -1;
	private String groupTag;
	/**
	 * When set, ratio adjustment stops for good once the first onDraw has set drawn.
	 */
	private boolean lockAdjustAfterDraw = false;
	private boolean drawn = false;
	/**
	 * Descendants to resize, each mapped to its ratio. The map is keyed by view, so a view is
	 * stored once.
	 */
	private Hashtable<View, ValueHolder> viewRatios = new Hashtable<>();

	class ValueHolder
	{
		/**
		 * The value -1 marks a view whose type exposes no ratio, and onMeasure skips any ratio of
		 * zero or below.
		 */
		float ratio = -1;
	}

	private BaseScrollViewListener scrollListener;

	/**
	 * Reads no attributes, so grouping, ratio heights and the draw lock all stay false.
	 */
	public BaseScrollView(Context context)
	{
		super(context);

		a_2.c("BaseScrollView", 3);
	}

	public BaseScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		readAttributes(attrs);
	}

	public BaseScrollView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);

		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs)
	{
		if(attrs != null && getContext() != null)
		{
			TypedArray a;
			a = getContext().obtainStyledAttributes(attrs,
					CheckViewAttrs.BaseView);

			if(a != null)
			{
				groupEnabled = a.getBoolean(
						CheckViewAttrs.BaseView_enableGroup,
						false);

				ratioHeightEnabled = a.getBoolean(
						CheckViewAttrs.BaseView_enableGroupRatioheight,
						false);

				lockAdjustAfterDraw = a.getBoolean(
						CheckViewAttrs.BaseView_lockViewAdjustAfterDraw,
						false);

				a.recycle();
			}
		}

		// The tag here is whatever the superclass constructor set from the layout. Later setTag
		// calls do not change groupTag.
		Object tag;
		tag = getTag();

		if(tag != null && tag instanceof String)
			groupTag = (String)tag;
	}

	@Override
	final protected void onFinishInflate()
	{
		super.onFinishInflate();

		// Children exist only once inflation is done, so collection happens here. Clearing first
		// keeps a repeated inflate from leaving stale views in the map.
		if(groupEnabled && !TextUtils.isEmpty(groupTag)
				&& viewRatios != null)
		{
			viewRatios.clear();
			collectRatioViews(this, groupTag);
		}
	}

	@Override
	final protected void onMeasure(
			int widthMeasureSpec,
			int heightMeasureSpec)
	{
		super.onMeasure(
				widthMeasureSpec,
				heightMeasureSpec);

		if(!groupEnabled || !ratioHeightEnabled
				|| viewRatios == null
				|| (viewRatios != null
					&& viewRatios.isEmpty()))
			return;

		// At the same height as the last pass the child sizes already match, so nothing is redone.
		if(lastMeasuredHeight != -1
				&& lastMeasuredHeight == getMeasuredHeight())
			return;

		if(lockAdjustAfterDraw && drawn)
			return;

		lastMeasuredHeight = getMeasuredHeight();

		boolean requestInvalidate;
		float groupHeight;

		requestInvalidate = false;
		groupHeight = (float)getMeasuredHeight();

		for(Map.Entry<View, ValueHolder> itemSet
				: viewRatios.entrySet())
		{
			View view;
			ValueHolder valueHolder;

			view = itemSet.getKey();
			valueHolder = itemSet.getValue();

			if(view == null || valueHolder == null
					|| valueHolder.ratio <= 0)
				continue;

			int viewHeight, newHeight;

			viewHeight = view.getMeasuredHeight();

			// The cast truncates toward zero: ratio 0.25 at height 800 gives 200, and ratio 0.33
			// at height 1000 gives 330.
			newHeight = (int)(valueHolder.ratio * groupHeight);

			if(viewHeight != newHeight)
			{
				requestInvalidate = true;

				ViewGroup.LayoutParams vglp;

				vglp = view.getLayoutParams();
				// Both layout height and minimum height are set so the child is laid out at the
				// new height. setLayoutParams also requests a new layout.
				vglp.height = newHeight;

				view.setLayoutParams(vglp);
				view.setMinimumHeight(newHeight);
			}
		}

		if(requestInvalidate)
			invalidate();
	}

	@Override
	final protected void onSizeChanged(
			int w,
			int h,
			int oldw,
			int oldh)
	{
		super.onSizeChanged(
				w,
				h,
				oldw,
				oldh);
	}

	@Override
	final protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawn = true;
	}

	@Override
	final protected void onScrollChanged(
			int x,
			int y,
			int oldX,
			int oldY)
	{
		super.onScrollChanged(
				x,
				y,
				oldX,
				oldY);

		if(scrollListener != null)
			scrollListener.onScrollChanged(this, x, y, oldX, oldY);
	}


	private boolean scrollingEnabled = true;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	final public boolean onTouchEvent(MotionEvent event)
	{
		boolean result;

		if(event == null)
			result = super.onTouchEvent(event);
		else
		{
			int action;
			action = MotionEventCompat.getActionMasked(event);

			switch(action)
			{
				// With scrolling off, returning false on the down event declines the gesture, so
				// the rest of its events are not delivered here.
				case MotionEvent.ACTION_DOWN:
					if(scrollingEnabled)
						result = super.onTouchEvent(event);
					else
						result = scrollingEnabled;

					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
				default:
					result = super.onTouchEvent(event);
					break;
			}
		}

		return result;
	}

	@Override
	final public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean result;

		// Never intercepting while disabled lets children keep every touch, and this view never
		// starts a drag.
		if(!scrollingEnabled)
			result = false;
		else
			result = super.onInterceptTouchEvent(event);

		return result;
	}


	/**
	 * Walks the tree depth first and records each descendant whose String tag equals the given
	 * tag.
	 */
	private void collectRatioViews(
			ViewGroup parent,
			String tag)
	{
		if(parent == null || TextUtils.isEmpty(tag))
			return;

		int count;
		count = parent.getChildCount();

		for(int i = 0; i < count; i ++)
		{
			View child;
			child = parent.getChildAt(i);

			if(child == null)
				continue;

			// Recursion happens before the child's own tag is checked, so tagged views nested at
			// any depth are found, including views inside a tagged group.
			if(child instanceof ViewGroup)
				collectRatioViews((ViewGroup)child, tag);

			Object id;
			String childTag;

			childTag = null;
			id = child.getTag();

			if(id != null && (id instanceof String))
				childTag = (String)id;

			if(TextUtils.isEmpty(childTag))
			{}
			else
			{
				ValueHolder vh;
				vh = new ValueHolder();

				// Only these four widget types supply a ratio. Any other matching view keeps -1
				// and is skipped when measuring.
				if(child instanceof BaseLinearLayout)
				{
					BaseLinearLayout baseLinearLayout;
					baseLinearLayout = (BaseLinearLayout)child;
					vh.ratio = baseLinearLayout.getLayoutRatio();
				}
				else if(child instanceof BaseTabWidget)
				{
					BaseTabWidget baseTabWidget;
					baseTabWidget = (BaseTabWidget)child;
					vh.ratio = baseTabWidget.getLayoutRatio();
				}
				else if(child instanceof BaseFragmentTabHost)
				{
					BaseFragmentTabHost baseFragmentTabHost;
					baseFragmentTabHost = (BaseFragmentTabHost)child;
					vh.ratio = baseFragmentTabHost.getLayoutRatio();
				}
				else if(child instanceof BaseRelativeLayout)
				{
					BaseRelativeLayout baseRelativeLayout;
					baseRelativeLayout = (BaseRelativeLayout)child;
					vh.ratio = baseRelativeLayout.getLayoutRatio();
				}

				if(childTag.equals(tag))
					viewRatios.put(child, vh);
			}
		}
	}

	public final void setScrollingEnabled(boolean scrollingEnabled)
	{
		this.scrollingEnabled = scrollingEnabled;
	}

	public final boolean isScrollable()
	{
		return scrollingEnabled;
	}

	public final void setScrollViewListener(
			BaseScrollViewListener scrollListener
	)
	{
		this.scrollListener = scrollListener;
	}
}
