package net.synovo.um.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;

import java.util.ArrayList;

import net.synovo.um.android.CheckViewAttrs;

/**
 * A layout with an icon that could display a number.
 */
public final class CountButtonLayout extends RelativeLayout
{
    // Variables
    private ImageView icon;
    /**
     * Stays null when no layout was inflated or no child matched, and then count changes only
     * update the count field.
     */
    private TextView countView;
    /**
     * Last size seen by updateSize. Both start at 0, so the first measure with a positive height
     * always counts as a change.
     */
    private int lastWidth;
    private int lastHeight;
    
    private Drawable iconDrawable = null;
    private Drawable buttonBackground = null;
    /**
     * Stays null when the scale type attribute is out of range, and the icon then keeps its own
     * scale type.
     */
    private ScaleType scaleType = null;
    /**
     * Maximum digits the count may show, where 0 means no limit. It must be at most 9, because ten
     * nines exceed int range and parseInt throws.
     */
    private int iconMaxDigit = 0;
    /**
     * All nines with iconMaxDigit digits, e.g. 3 digits gives 999. Stays 0 when there is no digit
     * limit.
     */
    private int maxCount = 0;
    private boolean clickable = false;
    
    /**
     * ScaleType order is matched with BaseImageView's declare-styleable android:scaleType order.
     * We will get the ID value and use this array to get the ScaleType.
     */
    private final ScaleType[] scaleTypes = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };
    
    
    /**
     * Zero or negative values hide the count view.
     */
    private int count = 0;
    
    // Critical section variables to calculate the text size.
    // All text sizes are in pixels.
    private ArrayList<Integer> textSizes = new ArrayList<Integer>();
    /**
     * Pixel size read once from the count view. -1 means it has not been read yet.
     */
    private int baseTextSize = -1;
    /**
     * Pixel width of the count view. Fitting does nothing until updateSize sets this to at least
     * 1.
     */
    private float maxTextWidth = -1;
    
    
    // Constructor
    public CountButtonLayout(Context context) {
        // Without an AttributeSet nothing is inflated, so icon and countView stay null unless
        // children are added some other way.
        super(context);

        // Get data
        applyAttributes(null);
    }
    
    public CountButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get data
        applyAttributes(attrs);
    }
    
    public CountButtonLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // Get data
        applyAttributes(attrs);
    }

    
    /**
     * Pre-process attributes, and load the associate data.
     * @param attrs The AttributeSet from the layout.
     */
    private void applyAttributes(AttributeSet attrs)
    {
        // Zero means there is no layout to inflate.
        int inflatedLayoutResId = 0;

        if((attrs != null) && (this.getContext() != null)){
            // Get BaseImageView attributes
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseImageView);
            
            if(typedArray != null){
                iconDrawable = typedArray.getDrawable(CheckViewAttrs.BaseImageView_android_src);
                buttonBackground = typedArray.getDrawable(CheckViewAttrs.BaseImageView_buttonBackground);
                
                // When the attribute is absent, the default 0 selects MATRIX, and that scale type
                // is then applied to the icon.
                int scaleTypeIndex = typedArray.getInt(CheckViewAttrs.BaseImageView_android_scaleType, 0);
                if(scaleTypeIndex >=0 && scaleTypeIndex < scaleTypes.length){
                    scaleType = scaleTypes[scaleTypeIndex];
                }
                iconMaxDigit = typedArray.getInteger(CheckViewAttrs.BaseImageView_iconMaxDigit, 0);
                
                typedArray.recycle();
            }
            
            // Get BaseView attr
            TypedArray baseViewArray = this.getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseView);
            
            // BaseView attributes are only read when the BaseImageView ones could be read.
            if(typedArray != null){
                inflatedLayoutResId = baseViewArray.getResourceId(CheckViewAttrs.BaseView_inflatedLayout, 0);
                
                // Dynamically support the clickable attribute.
                clickable = baseViewArray.getBoolean(CheckViewAttrs.BaseView_android_clickable, false);
                
                baseViewArray.recycle();
            }
            
            // This is only reached when attributes exist. Otherwise clickable stays as the
            // superclass left it.
            setClickable(clickable);
        }
        
        // Get the maxCount
        if(iconMaxDigit > 0){
            // Builds iconMaxDigit nines, e.g. 2 gives "99" and a maxCount of 99.
            String tmpDigitString = "";
            for (int i = 0; i < iconMaxDigit; i++){
                tmpDigitString += "9";
            }
            
            if((TextUtils.isEmpty(tmpDigitString) == false) && TextUtils.isDigitsOnly(tmpDigitString)){
                maxCount = Integer.parseInt(tmpDigitString);
            }
        }
        
        if(this.getContext() != null){
            // Inflate the preset layout
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            if((inflater != null) && (inflatedLayoutResId != 0))
            {
                try{
                    // Attaches the inflated children to this view so onFinishInflate can find them
                    // by id. Any failure is swallowed and leaves the view without those children.
                    inflater.inflate(inflatedLayoutResId, this, true);
                }catch(Throwable e){
                    // Not throw any exception
                }
            }
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    protected final void onFinishInflate()
    {
        super.onFinishInflate();
        
        icon = (ImageView) this.findViewById(as.kH);
        
        if(icon != null)
        {
            if((this.iconDrawable != null))
            {
                icon.setImageDrawable(this.iconDrawable);
            }
            
            if((this.scaleType != null))
            {
                icon.setScaleType(this.scaleType);
            }

            if((this.buttonBackground != null))
            {
                // setBackground exists from API 16. Older versions need setBackgroundDrawable.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    icon.setBackground(this.buttonBackground);
                }else{
                    icon.setBackgroundDrawable(this.buttonBackground);
                }
            }
        }
        
        countView = (TextView) this.findViewById(as.kJ);
        
        if(countView != null)
        {
            // Remember the original text size in pixels.
            if(baseTextSize == -1){
                // Read only once, so a later onFinishInflate keeps the first size rather than one
                // already changed by fitting.
                baseTextSize = (int) countView.getTextSize();
            }
            
            int originalPixelCount = baseTextSize;
            
            // Keep only the sizes above half of the original size and up to the original size.
            if (textSizes != null && originalPixelCount > 0)
            {
                int maxPixel = originalPixelCount;
                // Integer halving, e.g. a base of 40 px keeps candidates from 21 to 40 px, and a
                // base of 41 px gives the same lower bound of 20.
                int minPixel = originalPixelCount / 2;
                
                // getDimension returns pixels for the current display, and the cast truncates the
                // fraction.
                int p1 = (int) (this.getResources().getDimension(a_2.ap));
                int p2 = (int) (this.getResources().getDimension(a_2.an));
                int p3 = (int) (this.getResources().getDimension(a_2.al));
                int p4 = (int) (this.getResources().getDimension(a_2.ai));
                int p5 = (int) (this.getResources().getDimension(a_2.ag));
                int p6 = (int) (this.getResources().getDimension(a_2.ah));
                int p7 = (int) (this.getResources().getDimension(a_2.af));
                int p8 = (int) (this.getResources().getDimension(a_2.ak));
                int p9 = (int) (this.getResources().getDimension(a_2.am));
                int p10 = (int) (this.getResources().getDimension(a_2.ao));
                int p11 = (int) (this.getResources().getDimension(a_2.aq));
                int p12 = (int) (this.getResources().getDimension(a_2.ar));
                int p13 = (int) (this.getResources().getDimension(a_2.aj));
                
                // Starts over so entries from an earlier pass are not kept.
                textSizes.clear();
                
                if((p1 > minPixel) && (p1 <= maxPixel))
                {
                    textSizes.add(p1);
                }
                
                if((p2 > minPixel) && (p2 <= maxPixel))
                {
                    textSizes.add(p2);
                }
                
                if((p3 > minPixel) && (p3 <= maxPixel))
                {
                    textSizes.add(p3);
                }
                
                if((p4 > minPixel) && (p4 <= maxPixel))
                {
                    textSizes.add(p4);
                }
                
                if((p5 > minPixel) && (p5 <= maxPixel))
                {
                    textSizes.add(p5);
                }
                
                if((p6 > minPixel) && (p6 <= maxPixel))
                {
                    textSizes.add(p6);
                }
                
                if((p7 > minPixel) && (p7 <= maxPixel))
                {
                    textSizes.add(p7);
                }
                
                if((p8 > minPixel) && (p8 <= maxPixel))
                {
                    textSizes.add(p8);
                }
                
                if((p9 > minPixel) && (p9 <= maxPixel))
                {
                    textSizes.add(p9);
                }
                
                if((p10 > minPixel) && (p10 <= maxPixel))
                {
                    textSizes.add(p10);
                }
                
                if((p11 > minPixel) && (p11 <= maxPixel))
                {
                    textSizes.add(p11);
                }
                
                if((p12 > minPixel) && (p12 <= maxPixel))
                {
                    textSizes.add(p12);
                }
                
                if((p13 > minPixel) && (p13 <= maxPixel))
                {
                    textSizes.add(p13);
                }
                
                // The base size is always a candidate, so the list is never empty while
                // baseTextSize is positive.
                if(textSizes.contains(originalPixelCount) == false)
                {
                    textSizes.add(originalPixelCount);
                }
            }
        }
        
        // Does nothing when countView is missing.
        updateCountText();
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// super.onMeasure has measured the children, so the count view's measured width is current
		// when updateSize reads it.
		updateSize(this.getMeasuredWidth(), this.getMeasuredHeight());
	}
	
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// updateSize also compares against the last recorded size.
		if((w != oldw) || (h != oldh))
		{
			updateSize(w, h);
		}
	}
	
	@Override
	public final void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		if(icon != null)
		{
			icon.setEnabled(enabled);
		}
		
		if(countView != null)
		{
			countView.setEnabled(enabled);
		}
	}
	
	/**
	 * Set the value that will appear on the icon.
	 * @param value Integer The value can be converted to the string, e.g., 1, 3, 7, 100.
	 */
	public final void setCount(int value)
	{
	    count = Integer.valueOf(value);
	    
	    // Update count text.
	    updateCountText();
	}

	
	/**
	 * To update the value that will appear on the icon.
	 * 
	 */
	private void updateCountText()
	{
        if(countView != null){
            if(count <= 0)
            {
                countView.setText("");
                countView.setVisibility(View.GONE);
            }else{
                String tmpCountString = null;
                
                if((maxCount > 0) && (iconMaxDigit > 0) && (count > maxCount))
                {
                    tmpCountString = maxCount + "+";
                }else{
                    tmpCountString = String.valueOf(count);
                }
                
                countView.setText(tmpCountString);
                countView.setVisibility(View.VISIBLE);
            }

            // Call the function to fix the text size automatically.
            fitTextSize();
        }
	}
	
	/**
	 * To get the count.
	 * @return The current count.
	 */
	public final int getCount()
	{
	    return count;
	}
	
    /**
     * Input the text size, usually use getTextSize, and 
     * this function will find out what is the index of the text size index. 
     * @param textSize Float
     * @return Integer
     */
    private int findTextSizeIndex(float textSize){
        // Returns the index of an exact match, or the previous index when textSize lies between
        // two entries. For sizes 20, 24, 28, a textSize of 26 gives 1 and 24 gives 1. It returns
        // -1 for an empty list, a textSize below 1, a size below the first entry, or no match.
        int result = -1;
        
        if((textSizes != null) && (textSizes.isEmpty() == false) && (textSize >= 1)){
            // Loop
            for(int i=0; i<textSizes.size(); i++){
                int leftRegion = -1;
                if(i > 1){
                    leftRegion = textSizes.get(i-1);
                }
                int rightRegion = textSizes.get(i);
                
                if(textSize == rightRegion){
                    result = i;
                    break;
                }else if((textSize > leftRegion) && (textSize < rightRegion)){
                    result = i-1;
                    break;
                }
            }
        }
        
        return result;
    }
    
    private float pxToDp(float px){
        // Divides by the scaled density, as setTextSize(float) takes scaled pixels, e.g. 48 px at
        // scaled density 3 gives 16. Returns -1 when resources or metrics are unavailable or an
        // exception is thrown.
        float result = -1f;
        
        try{
            if(getResources() != null){
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                if(displayMetrics != null){
                    result = displayMetrics.scaledDensity;
                    result = px / result;
                }else{
                    result = -1f;
                }
            }
        }catch(Throwable e){
            result = -1f;
        }
        
        return result;
    }
    
    private synchronized void fitTextSize(){
        if(countView != null)
        {
            CharSequence getText = countView.getText();
            String myText = null;
            if(getText != null)
            {
                myText = getText.toString();
            }
            // A copy, so measuring at trial sizes never changes the paint the view draws with.
            TextPaint textPaint = new TextPaint(countView.getPaint());
            
            // The process will change the text size automatically if we need to (enlarge or shrink).
            if((maxTextWidth >= 1) && (baseTextSize > 0)){
                float currentSize = countView.getTextSize();
                
                // Find the best size.
                // If the myText is empty, we just set back to best size immediately.
                if(TextUtils.isEmpty(myText)){
                    if(currentSize != baseTextSize){
                        // We set to the bestSize because there is no word in it (nothing display).
                        countView.setTextSize(pxToDp(baseTextSize));
                    }
                }else{
                    // Normal case: myText has text.
                    float targetWidth = Float.valueOf(maxTextWidth);
                    float currentTextLength = textPaint.measureText(myText);
                    // -1 skips all resizing.
                    int currentSizeIndex = findTextSizeIndex(currentSize);
                    
                    if(currentSizeIndex >= 0 && (currentSizeIndex < textSizes.size())){
                        int adjustTextSizeIndex = Integer.valueOf(currentSizeIndex);
                        
                        // Check if we need to enlarge the size.
                        if(currentTextLength < targetWidth){
                            // Steps to larger entries until the text reaches the target width or
                            // the list ends. The largest size whose width stays within the target
                            // is the one applied.
                            while(currentTextLength < targetWidth){
                                adjustTextSizeIndex++;
                                
                                if(adjustTextSizeIndex < textSizes.size()){
                                    textPaint = new TextPaint(countView.getPaint());
                                    float nextSize = textSizes.get(adjustTextSizeIndex);
                                    textPaint.setTextSize(nextSize);

                                    currentTextLength = textPaint.measureText(myText);
                                    if(currentTextLength <= targetWidth){
                                        currentSize = nextSize;
                                    }
                                }else{
                                    // Cannot find any text size that enlarge its size, so break this loop.
                                    break;
                                }
                            }
                        }
                        // Check if we need to shrink the size.
                        else if(currentTextLength > targetWidth){
                            // Steps to smaller entries. If none fits, the last size tried is
                            // applied, or the current size when the index was already 0.
                            while(currentTextLength > targetWidth){
                                adjustTextSizeIndex--;
                                
                                if(adjustTextSizeIndex >= 0){
                                    textPaint = new TextPaint(countView.getPaint());
                                    currentSize = textSizes.get(adjustTextSizeIndex);
                                    textPaint.setTextSize(currentSize);

                                    currentTextLength = textPaint.measureText(myText);
                                }else{
                                    // Cannot find any text size thst shrink its size, so break this loop.
                                    break;
                                }
                            }
                        }
                        
                        // Set the new text size now.
                        countView.setTextSize(pxToDp(currentSize));
                    }
                }
            }
        }
    }
    
    private synchronized void updateSize(int width, int height)
    {
        // A zero height is ignored, so only a real layout pass sets the target width.
        if(height > 0)
        {
            if(height > 0)
            {
                boolean isSizeChanged = false;

                // Only a change from the last recorded size refreshes maxTextWidth and refits, so
                // repeated measures at the same size do no work.
                if((this.lastWidth != width || this.lastHeight != height))
                {
                    lastWidth = width;
                    lastHeight = height;

                    // Store it.
                    if(countView != null)
                    {
                        // The target is the count view's width, not this layout's.
                        maxTextWidth = countView.getMeasuredWidth();
                    }

                    isSizeChanged = true;
                }

                if(isSizeChanged)
                {
                    // Call the function to fix the text size automatically.
                    fitTextSize();
                }
            }
        }
    }
}
