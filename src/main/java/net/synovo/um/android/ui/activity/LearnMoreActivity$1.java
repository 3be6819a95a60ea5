package net.synovo.um.android.ui.activity;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bo.app.a_2;

/**
 * On a load or HTTP error the view steps back if it has history; otherwise the error page stays.
 */
class LearnMoreActivity$1
  extends WebViewClient
{
  LearnMoreActivity$1(LearnMoreActivity activity) {}

  @Override
  public void onPageFinished(WebView view, String url) {}

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
  {
    // This fires for any request in the page, not only the main document.
    a_2.c("LearnMoreActivity - onReceivedHttpError - " + errorResponse.toString(), 5);
    if (request.isForMainFrame() && view.canGoBack()) {
      view.goBack();
    }
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
  {
    a_2.c("LearnMoreActivity - onReceivedError - " + error.toString(), 5);
    if (view.canGoBack()) {
      view.goBack();
    }
  }
}
