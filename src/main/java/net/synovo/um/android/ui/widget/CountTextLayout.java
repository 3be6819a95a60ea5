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
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;

import java.util.ArrayList;

import net.synovo.um.android.CheckViewAttrs;

public final class CountTextLayout extends RelativeLayout
{
    // Variables
    private TextView labelView;
    /**
     * Found in onFinishInflate. It stays null in the layout editor or when nothing was inflated.
     */
    private TextView countView;

    private Drawable background = null;
    /**
     * Maximum digits shown. It must be at most 9, because ten nines overflow int and parseInt
     * throws.
     */
    private int iconMaxDigit = 0;
    /**
     * All nines with iconMaxDigit digits, e.g. 4 gives 9999. It is 0 when there is no limit.
     */
    private int maxCount = 0;

    // ScaleType order is matched with BaseImageView's declare-styleable android:scaleType order.
    // We will get the ID value and use this array to get the ScaleType.
    private final ScaleType[] scaleTypes = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};
    /**
     * Zero or negative values hide the count view.
     */
    private int count = 0;

    // Variables to calculate the text size.
    // All text sizes are in pixels.
    private ArrayList<Integer> textSizes = new ArrayList<Integer>(); // For critical section
    /**
     * Pixel size read once from the count view, where -1 means it has not been read yet.
     */
    private int baseTextSize = -1;
    /**
     * Fitting does nothing while this is below 1.
     */
    private float maxTextWidth = -1;

    // Variables to detect whether we need to resize the text size.
    private int lastLength = 0;

    /**
     * Constructor
     * @param context The context.
     */
    public CountTextLayout(Context context)
    {
        // Without attributes no layout is inflated, so labelView and countView stay null unless
        // children are added some other way.
        super(context);

        // Get data
        applyAttributes(null);
    }

    /**
     * Constructor
     * @param context The context.
     */
    public CountTextLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Get data
        applyAttributes(attrs);
    }

    /**
     * Constructor
     * @param context The context.
     */
    public CountTextLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Get data
        applyAttributes(attrs);
    }

    /**
     * Pre-process the attribute, and load the associate the data.
     * @param attrs The AttributeSet from the layout.
     */
    private void applyAttributes(AttributeSet attrs)
    {
        // Zero means there is no layout to inflate.
        int inflatedLayoutResId = 0;

        // Make this view clickable.
        this.setClickable(true);

        if((attrs != null) && (this.getContext() != null))
        {
            // Get BaseImageView attr
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseImageView);

            if(typedArray != null)
            {
                background = typedArray.getDrawable(CheckViewAttrs.BaseImageView_buttonBackground);
                iconMaxDigit = typedArray.getInteger(CheckViewAttrs.BaseImageView_iconMaxDigit, 0);

                typedArray.recycle();
            }

            // Get BaseView attr
            TypedArray baseViewArray = this.getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseView);

            // BaseView attributes are only read when the BaseImageView ones could be read.
            if(typedArray != null)
            {
                inflatedLayoutResId = baseViewArray.getResourceId(CheckViewAttrs.BaseView_inflatedLayout, 0);

                baseViewArray.recycle();
            }
        }

        // To retrieve the maxCount.
        if(iconMaxDigit > 0)
        {
            // Builds iconMaxDigit nines, e.g. 3 gives "999" and a maxCount of 999.
            String tmpDigitString = "";
            for (int i = 0; i < iconMaxDigit; i++)
            {
                tmpDigitString += "9";
            }

            if((TextUtils.isEmpty(tmpDigitString) == false) && TextUtils.isDigitsOnly(tmpDigitString))
            {
                maxCount = Integer.parseInt(tmpDigitString);
            }
        }


        if(this.getContext() != null)
        {
            // Inflate the preset layout
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            if((inflater != null) && (inflatedLayoutResId != 0))
            {
                try
                {
                    // Attaches the inflated children to this view for the lookups in
                    // onFinishInflate. A failure is swallowed and leaves them missing.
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

        // Skipped in the layout editor, so there no child is looked up and the count text is never
        // set.
        if(this.isInEditMode() == false)
        {
            labelView = (TextView) this.findViewById(as.nZ);

            if(labelView != null)
            {
                if((background != null))
                {
                    // setBackground exists from API 16, and older versions need
                    // setBackgroundDrawable.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        labelView.setBackground(background);
                    }else{
                        labelView.setBackgroundDrawable(background);
                    }
                }
            }

            countView = (TextView) this.findViewById(as.kJ);

            if(countView != null)
            {
                // Remember the original text size in pixels.
                if(baseTextSize == -1){
                    // Only the first read counts, so a later inflation does not pick up a size
                    // already changed by fitting.
                    baseTextSize = (int) countView.getTextSize();
                }

                int originalPixelCount = baseTextSize;

                // Keep only the sizes above half of the original size and up to the original size.
                if (textSizes != null && originalPixelCount > 0)
                {
                    int maxPixel = originalPixelCount;
                    // Integer halving, e.g. a base of 30 px keeps candidates from 16 to 30 px.
                    int minPixel = originalPixelCount / 2;

                    // Pixel values for this display, with the fraction truncated by the cast.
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

                    // The base size is always a candidate, so the list is not empty while
                    // baseTextSize is positive.
                    if(textSizes.contains(originalPixelCount) == false)
                    {
                        textSizes.add(originalPixelCount);
                    }
                }
            }

            // To update the count in the view.
            updateCountText();

            // The looked-up view is not used.
            findViewById(as.kK);
        }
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
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        // Clickability follows the enabled state, replacing the clickable value set at
        // construction.
        this.setClickable(enabled);

        if(labelView != null)
        {
            labelView.setEnabled(enabled);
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
    public final synchronized void setCount(int value)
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

                // Caps the shown text, e.g. a maxCount of 999 and a count of 1200 shows "999+".
                if((maxCount > 0) && (iconMaxDigit > 0) && (count > maxCount))
                {
                    tmpCountString = maxCount + "+";
                }else{
                    tmpCountString = String.valueOf(count);
                }

                countView.setText(tmpCountString);
                countView.setVisibility(View.VISIBLE);
            }

            // To fix the text size if it exceeds the boundary.
            CharSequence getText = countView.getText();
            String myText = null;
            if(getText != null)
            {
                myText = getText.toString();
            }
            // The text is read back from the view so fitting measures exactly what is shown,
            // including any "+" suffix.
            fitTextSize(myText);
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
     * This function will find associated size of the text size, and return its index value.
     * If there is no matched value, it returns -1.
     * @param textSize Float Input the text size, usually use getTextSize.
     * @return Integer
     */
    private int findTextSizeIndex(float textSize){
        // Returns an exact-match index, or the previous index when textSize lies between two
        // entries, e.g. for sizes 18, 22, 26 a textSize of 24 gives 1. It returns -1 for an empty
        // list, a textSize below 1, or no match.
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
        // Divides by the scaled density, as setTextSize(float) takes scaled pixels, e.g. 36 px at
        // scaled density 2 gives 18. Returns -1 when metrics are unavailable or an exception is
        // thrown.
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

    private synchronized void fitTextSize(String myText){
        if(countView != null)
        {
            // A copy, so trial sizes never touch the paint the view draws with.
            TextPaint textPaint = new TextPaint(countView.getPaint());

            // The process will change the text size automatically if we need to (enlarge or shrink).
            if((maxTextWidth >= 1) && (baseTextSize > 0)){
                float currentSize = countView.getTextSize();

                // Find the best size.
                // If the myText is empty, we just set back to best size immediately.
                if(TextUtils.isEmpty(myText)){
                    // Clears the length history, so the next non-empty text always counts as
                    // longer.
                    lastLength = 0;
                    if(currentSize != baseTextSize){
                        // We set to the bestSize because there is no word in it (nothing display).
                        countView.setTextSize(pxToDp(baseTextSize));
                    }
                }else{
                    // Normal case: myText has text.
                    float targetWidth = Float.valueOf(maxTextWidth);
                    float currentTextLength = textPaint.measureText(myText);
                    // Character count compared with lastLength to pick a direction. Going from "9"
                    // to "10" raises it from 1 to 2, which allows shrinking but not enlarging.
                    float currentFieldLength = myText.length();
                    int currentSizeIndex = findTextSizeIndex(currentSize);

                    if(currentSizeIndex >= 0 && (currentSizeIndex < textSizes.size())){
                        int adjustTextSizeIndex = Integer.valueOf(currentSizeIndex);

                        // Check if we need to enlarge the size. Here we also check the text length against the last one.
                        if((currentTextLength < targetWidth) && (currentFieldLength < lastLength)){
                            // Enlarges only when the text has fewer characters than last time. A
                            // narrow text of the same length keeps its size.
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
                        // Check if we need to shrink the size. Here we also check the text length against the last one.
                        else if((currentTextLength > targetWidth) && (currentFieldLength > lastLength)){
                            // Shrinks only when the text has more characters than last time. If
                            // nothing fits, the last size tried stays applied.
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

                        // Store this field length.
                        lastLength = Integer.valueOf(myText.length());
                    }
                }
            }
        }
    }

    /**
     * Set the text on this label.
     * This API will not adjust its size automatically.
     * Make sure you don't input the text with insufficient size.
     * @param myText CharSequence The new text.
     */
    public final synchronized void setText(CharSequence myText)
    {
        // A null text is ignored and the label keeps its current text.
        if(labelView != null)
        {
            if((myText != null))
            {
                labelView.setText(myText);
            }
        }
    }
}
