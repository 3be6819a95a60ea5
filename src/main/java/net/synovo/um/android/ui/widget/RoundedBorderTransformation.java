package net.synovo.um.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import bo.app.a_2;

import com.squareup.picasso.Transformation;

/**
 * Creates circular image with border.
 */
public class RoundedBorderTransformation implements Transformation {
	
	/* Circle radius */
    private final int radius;
    private final int borderWidth;
    private final int borderColor;

    /**
     * Constructor
     * @param borderColor
     * @param radius
     * @param borderWidth
     */
    public RoundedBorderTransformation(final int borderColor, final int radius,final int borderWidth) {
        this.borderColor = borderColor;
        this.radius = radius;
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
    	a_2.c("RoundedBorderTransformation - transform - borderColor="+borderColor,5);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        final Bitmap output = Bitmap.createBitmap(source.getWidth(), 
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Draws the inner circular bitmap
        canvas.drawCircle((source.getWidth()-borderWidth)/2, 
                (source.getHeight()-borderWidth)/2, radius-2, paint);
        // Picasso expects the source to be recycled when a different bitmap is returned.
        if (source != output)
            source.recycle();

        // Border of the circle
        final Paint borderPaint = new Paint();
        // Any non-zero int is used as the border color. Zero draws black.
        if(borderColor != 0){
        	borderPaint.setColor(borderColor);
        } else {
        	borderPaint.setColor(Color.BLACK);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2);
        canvas.drawCircle((source.getWidth()-borderWidth)/2, 
                (source.getHeight()-borderWidth)/2, radius-2, borderPaint);

        return output;
    }

    @Override
    public String key() {
        // Picasso uses this in its cache key. It differs for each radius, width and color.
        return "rounded(radius=" + radius + ",borderWidth=" + borderWidth + ",borderColor=" + borderColor + ")";
    }
}
