/*
 * Lays out a PDF's pages along one scroll axis. The constructor reads each page's native size and
 * tracks the widest and tallest. recalculatePageSizes then scales every page for the viewport and
 * derives per-page offsets, optional auto-spacing gaps and the total content length. Queries
 * multiply these unzoomed values by a zoom factor. An optional index array maps layout positions
 * to document pages, and every list is indexed by position. Call recalculatePageSizes again when
 * the viewport changes, because it rebuilds all derived lists from pageSizes.
 */
package unnamed;

import android.util.SparseBooleanArray;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

import java.util.ArrayList;
import java.util.List;

public class PdfPageLayout {
    public static final Object lock = new Object();
    public final SizeAxis sizeProvider;
    public int pageCount = 0;

    public List<Size> pageSizes = new ArrayList<>();
    public List<SizeF> pageSizesF = new ArrayList<>();
    public SparseBooleanArray pageFlags = new SparseBooleanArray();
    /**
     * When non-null, maps each layout position to a document page index and sets the page count to
     * its length.
     */
    public int[] pageIndices;

    /**
     * Largest width and largest height seen; both start at zero and may come from different pages.
     */
    public Size widestPage = new Size(0, 0);
    public Size tallestPage = new Size(0, 0);
    public SizeF pageSizeDefault = new SizeF(0, 0);
    public SizeF pageSizeRotated = new SizeF(0, 0);

    /**
     * Start of each page along the scroll axis, unzoomed, rebuilt by recalculatePageSizes.
     */
    public List<Float> offsets = new ArrayList<>();
    /**
     * Per-page gap used only with autoSpacing: the slack between viewport and page on the scroll
     * axis, plus spacing for every page but the last.
     */
    public List<Float> spacingOffsets = new ArrayList<>();
    public float contentLength = 0;

    public PdfiumCore pdfiumCore;
    public PdfDocument pdfDocument;

    public boolean vertical;
    public int spacing;
    public boolean autoSpacing;
    public final boolean fitEachPage;

    public PdfPageLayout(PdfiumCore core, PdfDocument doc, SizeAxis axis, Size viewportSize,
                          int[] indices, boolean vertical, int spacing, boolean autoSpacing, boolean fitEachPage) {
        this.pdfiumCore = core;
        this.pdfDocument = doc;
        this.sizeProvider = axis;
        this.pageIndices = indices;
        this.vertical = vertical;
        this.spacing = spacing;
        this.autoSpacing = autoSpacing;
        this.fitEachPage = fitEachPage;
        // The page count comes from the index array when one is given, otherwise from the
        // document.
        if (indices != null) {
            pageCount = indices.length;
        } else {
            pageCount = core.c(doc);
        }

        for (int i = 0; i < pageCount; i++) {
            Size ps = this.pdfiumCore.e(this.pdfDocument, getPageIndex(i));
            // Only a strictly larger size replaces the record, so among equal pages the first one
            // wins.
            if (ps.a > widestPage.a) {
                widestPage = ps;
            }
            if (ps.b > tallestPage.b) {
                tallestPage = ps;
            }
            pageSizes.add(ps);
        }

        recalculatePageSizes(viewportSize);
    }

    /**
     * Clamps to the valid range: zero and negatives give 0, and values at or past the count give
     * the last position. With no pages, any positive index gives -1.
     */
    public int clampPageIndex(int index) {
        if (index <= 0) {
            return 0;
        }
        if (pageIndices != null) {
            if (index >= pageIndices.length) {
                return pageIndices.length - 1;
            }
        } else {
            if (index >= pageCount) {
                return pageCount - 1;
            }
        }
        return index;
    }

    /**
     * Returns the document page for a layout position, or -1 when out of range. With an index
     * array [3, 7], position 1 gives 7 and position 2 gives -1.
     */
    public int getPageIndex(int externalIndex) {
        int resolved = externalIndex;
        if (pageIndices != null) {
            if (externalIndex < 0 || externalIndex >= pageIndices.length) {
                return -1;
            }
            resolved = pageIndices[externalIndex];
        }
        if (resolved < 0 || externalIndex >= pageCount) {
            return -1;
        }
        return resolved;
    }

    public float getViewportHeight() {
        return (vertical ? pageSizeRotated : pageSizeDefault).b;
    }

    public float getViewportWidth() {
        return (float) (vertical ? pageSizeRotated : pageSizeDefault).a;
    }

    /**
     * Walks the pages until one whose zoomed start, minus half its gap, reaches offset, then
     * returns the page before it. Example with offsets 0, 110, 220, spacing 10, zoom 1 and no auto
     * spacing: offset 150 stops at i=2 (215 ≥ 150) and gives page 1; offset 0 stops at i=1 and
     * gives page 0.
     */
    public int findPageAt(float offset, float zoom) {
        int page = 0;
        for (int i = 0; i < pageCount; i++) {
            float pageEnd = offsets.get(i) * zoom;
            float gap = (autoSpacing ? spacingOffsets.get(i) : spacing) * zoom;
            if (pageEnd - gap / 2 >= offset) {
                break;
            }
            page++;
        }
        return Math.max(page - 1, 0);
    }

    public float getPageSize(int pageIndex, float zoom) {
        SizeF sizeF = getPageSizeF(pageIndex);
        // Length along the scroll axis: height when vertical, width otherwise.
        float axis = vertical ? (float) sizeF.b : (float) sizeF.a;
        return axis * zoom;
    }

    public float getPageOffset(int pageIndex, float zoom) {
        // An invalid position gives offset 0 rather than an index error.
        if (getPageIndex(pageIndex) < 0) {
            return 0;
        }
        return offsets.get(pageIndex) * zoom;
    }

    public SizeF getPageSizeF(int pageIndex) {
        // An out-of-range position gets an empty size, so callers see zero length instead of an
        // exception.
        if (getPageIndex(pageIndex) < 0) {
            return new SizeF(0, 0);
        }
        return pageSizesF.get(pageIndex);
    }

    public SizeF getScaledPageSize(int pageIndex, float zoom) {
        SizeF sizeF = getPageSizeF(pageIndex);
        return new SizeF((float) sizeF.a * zoom, (float) sizeF.b * zoom);
    }

    /**
     * Offset that centres a page across the scroll axis: half the zoomed difference between the
     * viewport's cross size and the page's. A 300-wide page in a 400-wide view at zoom 2 gives
     * (400-300)*2/2 = 100. It is negative when the page is larger.
     */
    public float getPageCenterOffset(int pageIndex, float zoom) {
        float viewportCross;
        float sizeF;
        SizeF size = getPageSizeF(pageIndex);
        if (vertical) {
            viewportCross = getViewportWidth();
            sizeF = (float) size.a;
        } else {
            viewportCross = getViewportHeight();
            sizeF = size.b;
        }
        return ((viewportCross - sizeF) * zoom) / (float) 2;
    }

    /**
     * Rebuilds pageSizesF, spacingOffsets, contentLength and offsets in that order, because each
     * step reads the results of the one before.
     */
    public void recalculatePageSizes(Size viewportSize) {
        pageSizesF.clear();

        PageSizeCalculator calculator = new PageSizeCalculator(
                sizeProvider, widestPage, tallestPage,
                viewportSize, fitEachPage);
        pageSizeRotated = calculator.scaledViewSize;
        pageSizeDefault = calculator.scaledPageSize;

        for (Size ps : pageSizes) {
            SizeF scaled;
            // A page with a zero or negative dimension gets a zero size instead of being scaled.
            if (ps.a > 0 && ps.b > 0) {
                float maxWidth = calculator.horizontal
                        ? (float) calculator.maxSize.a
                        : (float) ps.a * calculator.viewScale;
                float maxHeight = calculator.horizontal
                        ? (float) calculator.maxSize.b
                        : (float) ps.b * calculator.pageScale;
                // The fit policy's ordinal picks the scaling: 1 derives width from maxHeight, 2
                // fits within both bounds, and any other value derives height from maxWidth.
                switch (calculator.fitPolicy.ordinal()) {
                    case 1:
                        scaled = calculator.calculateWidthForHeight(ps, maxHeight);
                        break;
                    case 2:
                        scaled = calculator.fitWithinBounds(ps, maxWidth, maxHeight);
                        break;
                    default:
                        scaled = calculator.calculateHeightForWidth(ps, maxWidth);
                        break;
                }
            } else {
                scaled = new SizeF(0, 0);
            }
            pageSizesF.add(scaled);
        }

        if (autoSpacing) {
            spacingOffsets.clear();
            for (int i = 0; i < pageCount; i++) {
                SizeF sizeF = pageSizesF.get(i);
                // Slack is the viewport's extent minus the page's on the same axis (heights when
                // vertical), floored at zero. A viewport height of 800, a page height of 600 and
                // spacing 10 give 210 for an inner page and 200 for the last.
                float crossDiff = (vertical ? (float) viewportSize.b : (float) viewportSize.a)
                        - (vertical ? sizeF.b : sizeF.a);
                float extra = Math.max(0, crossDiff);
                if (i < pageCount - 1) {
                    extra += spacing;
                }
                spacingOffsets.add(extra);
            }
        }

        // The total adds each page's scroll-axis size plus its auto gap, or plain spacing between
        // pages: three 100-tall pages with spacing 10 give 320.
        float total = 0;
        for (int i = 0; i < pageCount; i++) {
            SizeF size = pageSizesF.get(i);
            total += vertical ? size.b : size.a;
            if (autoSpacing) {
                total += spacingOffsets.get(i);
            } else if (i < pageCount - 1) {
                total += spacing;
            }
        }
        contentLength = total;

        offsets.clear();
        float cumulative = 0;
        for (int i = 0; i < pageCount; i++) {
            SizeF size = pageSizesF.get(i);
            float pageSize = vertical ? (float) size.b : (float) size.a;
            // With auto spacing, each page starts halfway into its own gap; the first page is
            // pulled back by half the spacing and the last pushed on by half. A single page is
            // treated only as the first.
            if (autoSpacing) {
                cumulative += spacingOffsets.get(i) / 2;
                if (i == 0) {
                    cumulative -= (float) spacing / 2;
                } else if (i == pageCount - 1) {
                    cumulative += (float) spacing / 2;
                }
                offsets.add(cumulative);
                cumulative += pageSize + spacingOffsets.get(i) / 2;
            } else {
                // Without auto spacing, pages follow each other with spacing between them:
                // 100-tall pages with spacing 10 start at 0, 110 and 220.
                offsets.add(cumulative);
                cumulative += pageSize + spacing;
            }
        }
    }
}
