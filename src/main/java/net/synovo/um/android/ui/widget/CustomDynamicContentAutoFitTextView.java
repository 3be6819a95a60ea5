/*
 * Text view that auto-fits its text and, when inflated from XML, treats its android:text value as
 * a key into CacheLabels. If the cache has a value for that key, the value is displayed; otherwise
 * the key itself is shown. setDynamicText runs the same lookup for a key supplied at runtime.
 * onMeasure and onDraw only delegate to AutofitTextView.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;

/**
 * Custom widget for dynamic content
 * 
 *
 */
public class CustomDynamicContentAutoFitTextView extends AutofitTextView{
	
	/**
	 * Built in code without an AttributeSet, so no key lookup runs here and the text stays as set
	 * until setText or setDynamicText is called.
	 */
	public CustomDynamicContentAutoFitTextView(Context context) {
		super(context);
		bo.app.a_2.c("CustomDynamicContentAutoFitTextView", 5);
	}

	public CustomDynamicContentAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bo.app.a_2.c("CustomDynamicContentAutoFitTextView", 5);
		applyAttributes(context, attrs);
	}

	public CustomDynamicContentAutoFitTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		bo.app.a_2.c("CustomDynamicContentAutoFitTextView", 5);
		applyAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
    public void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	}
	
	/**
	 * Reads the raw android:text through the CheckViewAttrs.CustomDynamicContentAutoFitTextView
	 * styleable and replaces it with the cached value. For example, text "welcome_title" with a
	 * cached value "Welcome" shows "Welcome"; with no cached entry it keeps showing
	 * "welcome_title".
	 */
	private void applyAttributes(Context context, AttributeSet attrs){
		
		Context ctx = null;
		if(context != null){
			// Only the application context is handed to CacheLabels.getInstance, and a null
			// context skips the whole lookup.
			ctx = context.getApplicationContext();
		}
		
		if(ctx != null && attrs != null){
			String dynemicContentLabel = null;
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.CustomDynamicContentAutoFitTextView);
			if(typedArray != null){
				dynemicContentLabel = typedArray.getString(CheckViewAttrs.CustomDynamicContentAutoFitTextView_android_text);
				// The typed array is recycled right after the single read and must not be touched
				// afterwards.
				typedArray.recycle();
			}
			bo.app.a_2.c("CustomDynamicContentAutoFitTextView - setDynamicContent - label "+dynemicContentLabel, 5);
			// A null or empty text leaves whatever the superclass already applied from XML.
			if(!TextUtils.isEmpty(dynemicContentLabel)){
				CacheLabels cacheLabelsInstance = CacheLabels.getInstance(ctx);
				String label = cacheLabelsInstance.getLabelValue(dynemicContentLabel);
				bo.app.a_2.c("CustomDynamicContentAutoFitTextView - setDynamicContent - value "+label, 5);
				// A null value means the cache has no entry for this key, so the key is displayed
				// as the fallback.
				if(label != null){
					
					setText(label);
				} else{
					setText(dynemicContentLabel);
				}
			}
		}
		
	}
	
	/**
	 * Runtime counterpart of applyAttributes. A null context or an empty key leaves the current
	 * text unchanged.
	 */
	public void setDynamicText(Context c, String key){
		Context ctx = null;
		if(c != null){
			ctx = c.getApplicationContext();
		}
		if(ctx != null){
			bo.app.a_2.c("CustomDynamicContentAutoFitTextView - setDynamicContent - label "+key, 5);
			if(!TextUtils.isEmpty(key)){
				CacheLabels cacheLabelsInstance = CacheLabels.getInstance(ctx);
				String label = cacheLabelsInstance.getLabelValue(key);
				bo.app.a_2.c("CustomDynamicContentAutoFitTextView - setDynamicContent - value "+label, 5);
				if(label != null){
					
					setText(label);
				} else{
					setText(key);
				}
			}
		}
	}
}
