/*
 * Clickable text span drawn underlined in the color given at construction; clicking it does
 * nothing.
 */
package unnamed;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

public class UnderlinedClickableSpan extends LinkMovementProvider.ClickableLinkSpan {

    public final int color;

    public UnderlinedClickableSpan(String text, int color) {
        super(text);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Superclass styling is applied first, so the underline and color set here win.
        super.updateDrawState(paint);
        paint.setUnderlineText(true);
        paint.setColor(color);
    }

    @Override
    public void onClick(@NonNull View widget) {

    }
}
