package net.synovo.um.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * @description Transforms a bitmap into a rounded image with a border. Used with the Picasso library by Square.
 */
public final class FlagRoundBoarderTransformation implements Transformation {

    /**
     * The border color.
     */
    private final int borderColor;
    /**
     * The border width.
     */
    private final int borderWidth;

    /**
     * Constructs the transform.
     *
     * @param borderColor The border color.
     * @param padding     The padding size (not used).
     * @param borderWidth The border width (0 = no border).
     */
    public FlagRoundBoarderTransformation(int borderColor, int padding, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        // Radius is half the smaller side minus twice the border: 100x80 with border 2 gives 40-4 =
        // 36.
        int smallestWroh = Math.min(source.getHeight(), source.getWidth()) / 2 - (borderWidth << 1);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The centre is moved up-left by half the border: width 100, border 2 gives x = 49.
        int imagewidth = source.getWidth()-borderWidth;
        int imageHeight = source.getHeight()-borderWidth;
        canvas.drawCircle(imagewidth/2, imageHeight/2, smallestWroh, paint);
        // Picasso requires the source to be recycled when a different bitmap is returned. Output
        // is always a new bitmap here.
        if (source != output) {
            source.recycle();
        }

        // Draw border
        Paint paint2 = new Paint();
        if(borderColor!=0){
            paint2.setColor(borderColor);
        }
        else {
            paint2.setColor(Color.BLACK);
        }

        // The border is stroked on the same circle, so half its width falls inside the image edge.
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(borderWidth);
        canvas.drawCircle(imagewidth/2, imageHeight/2, smallestWroh, paint2);
        return output;
    }

    @Override
    public String key() {
        return "rounded" + borderColor + "-" + borderWidth;
    }
}
