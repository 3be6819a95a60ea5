/*
 * Computes scaled sizes for a view size and a page size against a maximum box, chosen by the fit
 * policy's ordinal. Results are left in scaledViewSize, scaledPageSize, viewScale and pageScale
 * for callers to read after construction. Ordinal 2 fits both sizes within the box. Ordinal 1
 * scales by height, and any other ordinal scales by width. All helpers keep the aspect ratio and
 * floor the derived side.
 */
package unnamed;

import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

public class PageSizeCalculator {
    public final Size viewSize;
    public final Size pageSize;
    public final Size maxSize;
    public SizeAxis fitPolicy;
    public boolean horizontal;
    public float pageScale;
    public SizeF scaledPageSize;
    public float viewScale;
    public SizeF scaledViewSize;


    public PageSizeCalculator(SizeAxis fitPolicy, Size viewSize, Size pageSize, Size maxSize, boolean horizontal) {
        this.fitPolicy = fitPolicy;
        this.viewSize  = viewSize;
        this.pageSize  = pageSize;
        this.maxSize   = maxSize;
        this.horizontal = horizontal;

        // Ordinal 1 never assigns viewScale and the default branch never assigns pageScale; each
        // keeps its field default of 0 for that policy.
        switch (fitPolicy.ordinal()) {
            case 2:
                // The view is fitted into the box first to get viewScale. The page is then fitted
                // at its width times viewScale, capped by the box height. Last, the view is
                // refitted to the page's height scale and viewScale is recomputed.
                SizeF scaledMaxSize = fitWithinBounds(viewSize, maxSize.getWidth(), maxSize.getHeight());
                viewScale = scaledMaxSize.getWidth() / viewSize.getWidth();
                scaledPageSize = fitWithinBounds(pageSize, pageSize.getWidth() * viewScale, maxSize.getHeight());
                pageScale =   scaledPageSize.getHeight() / pageSize.getHeight();
                float newHeight = viewSize.getHeight() * pageScale;
                scaledViewSize = fitWithinBounds(viewSize, maxSize.getWidth(), newHeight);
                viewScale = scaledViewSize.getWidth() / viewSize.getWidth();
                break;

            case 1:
                scaledPageSize = calculateWidthForHeight(pageSize, maxSize.getHeight());
                pageScale = scaledPageSize.getHeight() / pageSize.getHeight();
                scaledViewSize = calculateWidthForHeight(viewSize, viewSize.getHeight() * pageScale);
                break;

            default:
                // Example with view 200x100, max width 1000 and page 100x200. The view becomes
                // 1000x500, so viewScale is 5. The page width becomes 500 and its height floor(500
                // / 0.5) = 1000.
                scaledViewSize = calculateHeightForWidth(viewSize, maxSize.getWidth());
                viewScale = scaledViewSize.getWidth() / viewSize.getWidth();
                scaledPageSize = calculateHeightForWidth(pageSize, pageSize.getWidth() * viewScale);
                break;
        }
// Определяем размер страницы в зависимости от заданной политики

    }

    public final SizeF fitWithinBounds(Size theSize, float closedBoxWidth, float closedBoxHeight) {
        /*Метод fitWithinBounds() используется для вычисления
        масштабированного размера (ширины или высоты) элемента, так что он вписывается в границы,
        заданные closedBoxWidth и closedBoxHeight, при сохранении исходного соотношения сторон.*/
        float widthScaleFactor = ((float) theSize.getWidth()) / ((float) theSize.getHeight());
        // Example with size 400x200 (ratio 2) and box 1000x300. The height from the width is
        // floor(1000 / 2) = 500, which is over 300. So the result is floor(2 * 300) = 600 by 300.
        // With box height 600, the result is 1000x500. A zero height yields an infinite or NaN
        // ratio rather than an exception.
        float newHeight = (float) Math.floor(closedBoxWidth / widthScaleFactor);
        float newWidth;

        if (newHeight > closedBoxHeight) {
            newWidth = (float) Math.floor(widthScaleFactor * closedBoxHeight);
            newHeight = closedBoxHeight;
        } else {
            newWidth = closedBoxWidth;
        }

        return new SizeF(newWidth, newHeight);
    }

    public final SizeF calculateWidthForHeight(Size pageSize,
                                                 float closedBoxHeight) {
        /*определяет, какой должна быть ширина,
        чтобы она сохраняла правильное соотношение сторон и соответствия высоте контейнера*/
        float ratio = pageSize.getHeight() / ((float) pageSize.getWidth());
        // Example with page 100x200 and box height 300. The ratio is 2, so the width is floor(300
        // / 2) = 150.
        float width = (float) Math.floor(closedBoxHeight / ratio);
        return new SizeF(width, closedBoxHeight);
    }

    public final SizeF calculateHeightForWidth(Size pageSize,
                                                  float closedBoxWidth) {
        /*используется, чтобы рассчитать высоту по
         ширине так, чтобы изображение оставалось пропорциональным, основываясь на ширине контейнера,
         в который оно будет вписано.*/
        float ratio = pageSize.getWidth() / ((float) pageSize.getHeight());
        // Example with page 300x100 and box width 600. The ratio is 3, so the height is floor(600
        // / 3) = 200.
        float height = (float) Math.floor(closedBoxWidth / ratio);
        return new SizeF(closedBoxWidth, height);
    }

}
