package unnamed;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A web or mail link in a chat message, drawn in the given colour; a tap opens it (URLSpan's view
 * intent).
 */
public class LinkClickSpan extends URLSpan {
    public final int color;

    public LinkClickSpan(String url, int color) {
        super(url);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
