/*
 * Radio button that resolves both its XML android:text and android:tag through CacheLabels. Each
 * value is used as a key, and the cached value replaces it when present, otherwise the key stays.
 * The text and tag lookups are independent, so either one may be resolved alone. setDynamicText
 * resolves only the text, not the tag, for a key supplied at runtime.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;

/**
 * Custom widget for dynamic content
 * 
 *
 */
public class CustomDynamicContentRadioButton extends RadioButton{
	
	/**
	 * Without attributes, neither the text nor the tag is resolved here.
	 */
	public CustomDynamicContentRadioButton(Context context) {
		super(context);
		bo.app.a_2.c("CustomDynamicContentRadioButton", 5);
	}

	public CustomDynamicContentRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bo.app.a_2.c("CustomDynamicContentRadioButton", 5);
		applyAttributes(context, attrs);
	}

	public CustomDynamicContentRadioButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		bo.app.a_2.c("CustomDynamicContentRadioButton", 5);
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
	 * Reads two keys from the CheckViewAttrs.CustomDynamicContentRadioButton styleable: text and
	 * tag. For example, tag "opt_yes" with a cached "Yes" makes getTag() return "Yes"; without a
	 * cached entry getTag() returns "opt_yes".
	 */
	private void applyAttributes(Context context, AttributeSet attrs){
		
		Context ctx = null;
		if(context != null){
			// Both lookups use the application context, and a null context skips them.
			ctx = context.getApplicationContext();
		}
		
		if(ctx != null && attrs != null){
			String dynemicContentLabel = null;
			String dynemicContentLabel2 = null;
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.CustomDynamicContentRadioButton);
			if(typedArray != null){
				dynemicContentLabel = typedArray.getString(CheckViewAttrs.CustomDynamicContentRadioButton_android_text);
				dynemicContentLabel2 = typedArray.getString(CheckViewAttrs.CustomDynamicContentRadioButton_android_tag);
				// Both strings are read before recycling, because the typed array cannot be used
				// once recycled.
				typedArray.recycle();
			}
			bo.app.a_2.c("CustomDynamicContentRadioButton - setDynamicContent - text label "+dynemicContentLabel, 5);
			bo.app.a_2.c("CustomDynamicContentRadioButton - setDynamicContent - tag label "+dynemicContentLabel2, 5);
			// Text is resolved first; an empty text key leaves the XML text as is, and the tag
			// step still runs.
			if(!TextUtils.isEmpty(dynemicContentLabel)){
				CacheLabels cacheLabelsInstance = CacheLabels.getInstance(ctx);
				String label = cacheLabelsInstance.getLabelValue(dynemicContentLabel);
				bo.app.a_2.c("CustomDynamicContentRadioButton - setDynamicContent - text value "+label, 5);
				if(label != null){
					
					setText(label);
				} else{
					setText(dynemicContentLabel);
				}
			}
			// The tag is resolved separately, so a missing text key does not prevent tag
			// resolution.
			if(!TextUtils.isEmpty(dynemicContentLabel2)){
				CacheLabels cacheLabelsInstance = CacheLabels.getInstance(ctx);
				String label = cacheLabelsInstance.getLabelValue(dynemicContentLabel2);
				bo.app.a_2.c("CustomDynamicContentRadioButton - setDynamicContent - tag value "+label, 5);
				// The tag is always stored as a String: either the cached value or the raw key.
				if(label != null){
					
					setTag(label);
				} else{
					setTag(dynemicContentLabel2);
				}
			}
		}
		
	}
	
	/**
	 * Resolves only the displayed text; the tag set during inflation is left unchanged. A null
	 * context or an empty key does nothing.
	 */
	public void setDynamicText(Context c, String key){
		Context ctx = null;
		if(c != null){
			ctx = c.getApplicationContext();
		}
		if(ctx != null){
			bo.app.a_2.c("CustomDynamicContentRadioButton - setDynamicContent - label "+key, 5);
			if(!TextUtils.isEmpty(key)){
				CacheLabels cacheLabelsInstance = CacheLabels.getInstance(ctx);
				String label = cacheLabelsInstance.getLabelValue(key);
				bo.app.a_2.c("CustomDynamicContentRadioButton - setDynamicContent - value "+label, 5);
				if(label != null){
					setText(label);
				} else{
					setText(key);
				}
			}
		}
	}
}
