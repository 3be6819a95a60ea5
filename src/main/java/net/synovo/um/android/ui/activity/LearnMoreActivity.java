/*
 * Shows the web page given by the extra_attachmentUrl extra in a WebView with JavaScript enabled.
 * The toolbar title comes from the cached label CM3055. When loading fails, LearnMoreWebViewClient
 * steps the view back in its history, so the previous page replaces the error when there is one.
 */
package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;

public final class LearnMoreActivity
  extends BaseActivity
{
  public static final String TAG = LearnMoreActivity.class.getSimpleName();
  private WebView webView;

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(bi.Z);
    CacheLabels labels = CacheLabels.getInstance(getApplicationContext());
    String title = "";
    if (labels != null) {
      // Without the label cache, the toolbar title stays empty.
      title = labels.getLabelValue("CM3055");
    }
    a_2.i("LearnMoreActivity - onCreate" + " - title:" + title);
    setToolbarWithTitle(0, 0, title);
    setResult(RESULT_OK);
    Intent intent = getIntent();
    Bundle extras = null;
    if (intent != null) {
      extras = intent.getExtras();
    }
    String url = null;
    if (extras != null) {
      // A missing or empty URL leaves the WebView blank, since nothing is loaded.
      url = extras.getString("extra_attachmentUrl", null);
    }
    this.webView = ((WebView)findViewById(as.jc));
    if (this.webView != null)
    {
      this.webView.setScrollBarStyle(33554432);
      this.webView.setScrollbarFadingEnabled(false);
      WebSettings settings = this.webView.getSettings();
      if (settings != null) {
        settings.setJavaScriptEnabled(true);
      }
      this.webView.setWebViewClient(new LearnMoreWebViewClient(this));
      if (!TextUtils.isEmpty(url)) {
        try
        {
          // Loading is skipped once the activity is finishing, and an exception from loadUrl is
          // caught.
          if ((this.webView != null) && (!isFinishing())) {
            this.webView.loadUrl(url);
          }
        }
        catch (Exception e)
        {
          a_2.a(e);
        }
      }
    }
  }

  @Override
  protected final void onResume()
  {
    overridePendingTransition(a_2.o, a_2.h);
    super.onResume();
  }

  @Override
  protected final void onPause()
  {
    super.onPause();
    overridePendingTransition(a_2.h, a_2.p);
  }

  static final class LearnMoreWebViewClient
    extends WebViewClient
  {
    LearnMoreWebViewClient(LearnMoreActivity activity) {}

    @Override
    public void onPageFinished(WebView view, String url) {}

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
      a_2.c("LearnMoreActivity - onReceivedHttpError - " + errorResponse.toString(), 5);
      // HTTP errors step back only for the main frame, so a failing image or script does not leave
      // the page.
      if (request.isForMainFrame() && view.canGoBack()) {
        view.goBack();
      }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
      a_2.c("LearnMoreActivity - onReceivedError - " + error.toString(), 5);
      // Any load error steps back when there is history, whether or not it came from the main
      // frame. With no history, the view stays on the failed page.
      if (view.canGoBack()) {
        view.goBack();
      }
    }
  }
}
