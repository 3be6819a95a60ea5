/*
 * Wraps a PDF link; the constructor stores only the link, not its coordinate arguments.
 */
package unnamed;

import android.graphics.RectF;

import com.shockwave.pdfium.PdfDocument;

public class PdfLinkItem {
    public PdfDocument.Link link;

    public PdfLinkItem(float left, float right, float top, float bottom, RectF coords, PdfDocument.Link link){
        this.link = link;
    }

}
