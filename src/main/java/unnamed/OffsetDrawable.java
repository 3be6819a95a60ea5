/*
 * Wraps another drawable and draws it shifted vertically. Alpha, color filter, opacity and
 * intrinsic size all pass through to the wrapped drawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OffsetDrawable extends Drawable {
    public final Drawable wrapped;

    public OffsetDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: canvas height 100, intrinsic height 20 and density 0 give -50 + 10 + 8 = -32,
        // so the drawing moves up 32 pixels.
        int dy = ((-canvas.getHeight()) / 2) + (this.wrapped.getIntrinsicHeight() / 2) + (canvas.getDensity() + 8);
        // save and restore keep the translation from carrying over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(0.0f, (float) dy);
        this.wrapped.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {
        this.wrapped.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return this.wrapped.getOpacity();
    }

    @Override
    public void setColorFilter(int color, @NonNull PorterDuff.Mode mode) {
        // This overload goes to the base Drawable method and does not call the wrapped drawable
        // directly.
        super.setColorFilter(color, mode);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.wrapped.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.wrapped.getIntrinsicHeight();
    }
}
