/*
 * Web chrome client that shows the WebView and removes the progress bar from layout once page
 * progress reaches 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressChromeClient extends WebChromeClient {

    public final WebView webView;
    public final ProgressBar progressBar;

    public ProgressChromeClient(WebView webView, ProgressBar progressBar) {
        super();
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only exactly 100 triggers the swap; lower values leave both views unchanged. GONE also
        // frees the bar's layout space.
        if (newProgress == 100) {
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
