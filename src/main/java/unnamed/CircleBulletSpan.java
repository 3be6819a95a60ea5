/*
 * A leading-margin span that draws a filled circle bullet in its own color and radius on the line
 * where the span starts, and reserves room for the bullet plus a gap. Drawing changes the shared
 * Paint's color and style only for the bullet and then restores them. On hardware-accelerated
 * canvases it draws a static cached Path whose circle radius is the span radius plus 1.2.
 * Otherwise it draws the circle directly with the plain radius.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class CircleBulletSpan implements LeadingMarginSpan {
    public static Path sBulletPath = null;
    private static int sBulletRadius = -1;
    public final int color;
    public final int gap;
    public final int radius;

    public CircleBulletSpan(int gap, int radius, int color) {
        this.gap = gap;
        this.color = color;
        this.radius = radius;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int left, int direction, int top, int baseline, int bottom, CharSequence text, int lineStart, int lineEnd, boolean hasPreviousLine, Layout layout) {
        Canvas canvas2 = canvas;
        Paint paint2 = paint;
        // Only the line where the span begins gets a bullet. Later lines covered by the span keep
        // the margin but draw nothing.
        if (((Spanned) text).getSpanStart(this) == lineStart) {
            Paint.Style style = paint.getStyle();
            // The old color and style are saved so that text drawn with this Paint after the
            // margin is unaffected.
            int oldcolor = paint.getColor();
            paint2.setColor(this.color);
            paint2.setStyle(Paint.Style.FILL);
            if (canvas.isHardwareAccelerated()) {
                // The path is static, built by the first instance that draws, and rebuilt when an
                // instance with a different radius draws.
                if (sBulletPath == null || sBulletRadius != this.radius) {
                    sBulletPath = new Path();
                    sBulletRadius = this.radius;
                    sBulletPath.addCircle(0.0f, 0.0f, ((float) this.radius) + 1.2f, Path.Direction.CW);
                }
                canvas.save();
                // The centre is x = left + direction * radius, at mid-line. For example, left 0,
                // direction 1 and radius 4 put it at x 4.
                canvas2.translate((float) (left + direction * this.radius), ((float) (top + bottom)) / 2.0f);
                canvas2.drawPath(sBulletPath, paint2);
                canvas.restore();
            } else {
                canvas2.drawCircle((float) (left + direction * this.radius), ((float) (top + bottom)) / 2.0f, (float) this.radius, paint2);
            }
            paint2.setColor(oldcolor);
            paint2.setStyle(style);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The margin is the bullet's diameter plus the gap. For example, radius 4 and gap 8 give 4
        // * 2 + 8 = 16.
        return (this.radius * 2) + this.gap;
    }
}
