/*
 * Button whose XML android:text is used as a key into CacheLabels, so the label resolves to the
 * cached value when one exists. If no value is cached, the key string itself is used.
 * setDynamicText applies the same lookup to a key passed at runtime. The measure and draw
 * overrides add nothing beyond the Button behaviour.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;

/**
 * Custom widget for dynamic content
 * 
 *
 */
public class CustomDynamicContentButton extends Button{
	
	/**
	 * No attributes are available in this constructor, so the label is not resolved until
	 * setDynamicText is called.
	 */
	public CustomDynamicContentButton(Context context) {
		super(context);
		bo.app.a_2.c("CustomDynamicContentButton", 5);
	}

	public CustomDynamicContentButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bo.app.a_2.c("CustomDynamicContentButton", 5);
		applyAttributes(context, attrs);
	}

	public CustomDynamicContentButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		bo.app.a_2.c("CustomDynamicContentButton", 5);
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
	 * The styleable CheckViewAttrs.CustomDynamicContentButton exposes android:text, which is read
	 * as a cache key. For example, key "btn_ok" shows the cached "OK" if present; otherwise it
	 * shows "btn_ok".
	 */
	private void applyAttributes(Context context, AttributeSet attrs){
		
		Context ctx = null;
		if(context != null){
			// The lookup runs against the application context; without a context nothing is
			// resolved.
			ctx = context.getApplicationContext();
		}
		
		if(ctx != null && attrs != null){
			String dynemicContentLabel = null;
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.CustomDynamicContentButton);
			if(typedArray != null){
				dynemicContentLabel = typedArray.getString(CheckViewAttrs.CustomDynamicContentButton_android_text);
				// Recycled immediately after reading; later code only uses the extracted string.
				typedArray.recycle();
			}
			bo.app.a_2.c("CustomDynamicContentButton - setDynamicContent - label "+dynemicContentLabel, 5);
			// An empty or missing key keeps the text the Button already took from XML.
			if(!TextUtils.isEmpty(dynemicContentLabel)){
				CacheLabels cacheLabelsInstance = CacheLabels.getInstance(ctx);
				String label = cacheLabelsInstance.getLabelValue(dynemicContentLabel);
				bo.app.a_2.c("CustomDynamicContentButton - setDynamicContent - value "+label, 5);
				// A null result falls back to the key, so the button never ends up blank because
				// of a missing cache entry.
				if(label != null){
					
					setText(label);
				} else{
					setText(dynemicContentLabel);
				}
			}
		}
		
	}
	
	/**
	 * Same resolution as applyAttributes, for keys known only at runtime. A null context or an
	 * empty key is ignored.
	 */
	public void setDynamicText(Context c, String key){
		Context ctx = null;
		if(c != null){
			ctx = c.getApplicationContext();
		}
		if(ctx != null){
			bo.app.a_2.c("CustomDynamicContentButton - setDynamicContent - label "+key, 5);
			if(!TextUtils.isEmpty(key)){
				CacheLabels cacheLabelsInstance = CacheLabels.getInstance(ctx);
				String label = cacheLabelsInstance.getLabelValue(key);
				bo.app.a_2.c("CustomDynamicContentButton - setDynamicContent - value "+label, 5);
				if(label != null){
					
					setText(label);
				} else{
					setText(key);
				}
			}
		}
	}
}
