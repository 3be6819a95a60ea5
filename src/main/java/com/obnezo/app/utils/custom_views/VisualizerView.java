/*
 * Draws a waveform: a horizontal midline and one vertical bar for each value in amplitudes, in a
 * white stroke 2 px wide.
 */
package com.obnezo.app.utils.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VisualizerView
    extends View
{

    public VisualizerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        amplitudes = new ArrayList<>();
        paint = new Paint();
        paint.setColor(-1);
        paint.setStrokeWidth(2F);
    }

    // Each amplitude is drawn as a vertical bar centred on the midline, 2px apart.
    @Override
    public void onDraw(Canvas canvas)
    {
		float y = height / 2;
        float to = width;
        Paint paint = this.paint;
        float x = 0.0F;
        canvas.drawLine(0.0F, y, to, y, paint);

        for(Float inAmp : amplitudes)
        {
            float maxAmp = 75F;
            // Each bar is amplitude/75 px long and centred on the midline, so an amplitude of 150
            // draws from y-1 to y+1. The first bar sits at x = 2.
            float normalizedAmp = inAmp / maxAmp;
            x += 2.0F;
            float deltaY = normalizedAmp / 2.0F;
            canvas.drawLine(x, y + deltaY, x, y - deltaY, this.paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        width = w;
        height = h;
        // Resizing throws away the stored amplitudes; a capacity of width/2 fits one bar for every
        // 2 px across the view.
        amplitudes = new ArrayList<>(width / 2);
    }

    public int width;
    public int height;
    
    // 画笔
    public Paint paint;
    public List<Float> amplitudes;
}
