/*
 * Measures a button as usual, then lowers its measured height to the smallest bounds height among
 * its compound drawables, keeping the measured width.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import bo.app.a_2;

public class CustomCallButton extends Button {


	public CustomCallButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomCallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCallButton(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		try {
			
			Drawable[] compounds = getCompoundDrawables();
			
			if (compounds != null) {
				
				// -1 means no drawable bounds were found yet; with none, the base measurement
				// stands.
				int tmpSize = -1;
			    for (int i = 0; i < compounds.length; i++) {
			    	
			    	Drawable compound = compounds[i];
			    	if((compound != null) && (compound.getBounds() != null)) {
			    		Rect bound = compound.getBounds();
						
						// Keeps the minimum, e.g. heights 48 and 32 give 32.
						if(tmpSize == -1) {
							tmpSize = bound.height();
						}else if(tmpSize > bound.height()) {
							tmpSize = bound.height();
						}
			    	}
			    }
			    
			    if(tmpSize != -1) {
			    	// Math.min only ever shrinks the height: measured 40 with 32 gives 32.
			    	this.setMeasuredDimension(this.getMeasuredWidth(), Math.min(tmpSize, this.getMeasuredHeight()));
			    }
			}
		}catch(Exception e) {
			a_2.a(e);
		}

	}
}
