/*
 * Loads a PDF off the main thread and then gives the computed page layout to a PdfDocumentView.
 * doInBackground opens the document through the PdfSource and builds a PdfPageLayout from the
 * view's size and settings, returning any failure as a value instead of throwing. onPostExecute
 * then either marks the view as failed and reports the error, or installs the layout, starts
 * rendering and reports the page count. The view is held only weakly while loading runs.
 */
package unnamed;

import android.os.AsyncTask;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.lang.ref.WeakReference;

public class PdfLoadingTask extends AsyncTask<Void, Throwable, Throwable> {

    public WeakReference<PdfDocumentView> viewRef;
    public PdfiumCore pdfiumCore;
    /**
     * Set by onCancelled; when true, onPostExecute skips the success path.
     */
    public boolean cancelled;
    public PdfSource documentLoader;
    public int[] pageNumbers;
    public PdfPageLayout renderResult;
    public String filePath;

    public PdfLoadingTask(PdfSource documentLoader,
                   String filePath,
                   int[] pageNumbers,
                   PdfDocumentView pdfView,
                   PdfiumCore pdfiumCore) {
        this.documentLoader = documentLoader;
        this.pageNumbers = pageNumbers;
        this.cancelled = false;
        this.viewRef = new WeakReference<>(pdfView);
        this.filePath = filePath;
        this.pdfiumCore = pdfiumCore;
    }

    @Override
    public Throwable doInBackground(Void... params) {
        try {
            PdfDocumentView pdfView = this.viewRef.get();
            if (pdfView != null) {
                PdfDocument pdfDoc = this.documentLoader.createDocument(pdfView.getContext(), this.pdfiumCore, this.filePath);
                this.renderResult = new PdfPageLayout(this.pdfiumCore, pdfDoc, pdfView.getPageFitPolicy(),
                        new com.shockwave.pdfium.util.Size(pdfView.getWidth(), pdfView.getHeight()), this.pageNumbers,
                        pdfView.verticalLayout, pdfView.getSpacingPx(), pdfView.autoSpacing,
                        pdfView.fitEachPage);
                return null;
            } else {
                // A view that has already been collected is returned as an error value instead of
                // being thrown.
                return new NullPointerException("pdfView == null");
            }
        } catch (Throwable t) {
            return t;
        }
    }

    @Override
    public void onCancelled() {
        this.cancelled = true;
    }

    @Override
    public void onPostExecute(Throwable t) {
        PdfDocumentView pdfView = this.viewRef.get();
        if (pdfView != null) {
            if (t != null) {
                // The error listener is read before recycle runs, then called after the view has
                // been reset and redrawn.
                pdfView.state = 4;
                PdfErrorListener callbacks = pdfView.listeners.bankComponent;
                pdfView.recycle();
                pdfView.invalidate();
                if (callbacks != null) {
                    callbacks.onError(t);
                }
            } else if (!this.cancelled) {
                PdfPageLayout result = this.renderResult;
                pdfView.state = 2;
                pdfView.pageLayout = result;
                // Every success step after storing the layout needs a render thread; without one,
                // rendering never starts and onLoaded is not called.
                if (pdfView.renderThread != null) {
                    // Starting a Thread that has already started throws
                    // IllegalThreadStateException, so start is skipped when it is alive.
                    if (!pdfView.renderThread.isAlive()) {
                        pdfView.renderThread.start();
                    }
                    pdfView.renderHandler = new PageRenderHandler(pdfView.renderThread.getLooper(), pdfView);
                    pdfView.renderHandler.running = true;
                    PageScrollHandle scrollHandle = pdfView.scrollHandle;
                    if (scrollHandle != null) {
                        scrollHandle.attachTo(pdfView);
                        pdfView.scrollHandleAttached = true;
                    }
                    pdfView.touchHandler.enabled = true;
                    PdfLoadListener callbacks = pdfView.listeners.authComponent;
                    int pagesCount = result.pageCount;
                    if (callbacks != null) {
                        callbacks.onLoaded(pagesCount);
                    }
                    // Runs last, after listeners have learned the page count, to show the view's
                    // default page.
                    pdfView.jumpTo(pdfView.defaultPage, false);
                }
            }
        }
    }
}
