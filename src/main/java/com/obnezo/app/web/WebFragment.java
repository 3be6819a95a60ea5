/*
 * Shows a web view that loads the url supplied by the hosting activity, which must implement
 * WebFragmentParent. On each resume it installs its own clients and, when the view has no page
 * yet, shows the progress bar and loads the parent's url. The client hides the bar when a page
 * finishes or fails. It sends tel: and mailto: links to other apps through an ACTION_VIEW intent,
 * loads every other link in the same view, and swallows console messages.
 */
package com.obnezo.app.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obnezo.app.util.WebViewFragment;

public class WebFragment extends WebViewFragment {

    private static final String TAG = "app_WebFragment";

    private WebFragmentParent fragmentParent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity doesn't implement WebFragmentParent.
        this.fragmentParent = (WebFragmentParent) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = getWebView();
        // Clients are set again on every resume, replacing the instances from the previous resume.
        webView.setWebViewClient(new URLWebViewClient());
        webView.setWebChromeClient(new URLChromeClient());
        // The parent's url is loaded only while nothing is loaded yet, so a resume keeps the page
        // the user had navigated to.
        if (webView.getUrl() == null) {
            showProgressBar(true);
            webView.loadUrl(fragmentParent.getWebURL());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void showProgressBar(boolean show) {
        ProgressBar pb = getProgressBar();
        // The inherited progress bar can be null, and then nothing changes.
        if (null != pb) {
            pb.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    class URLWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is only shown for the parent's url. onPageStarted doesn't show it, so later
            // in-page navigations load without it.
            showProgressBar(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.w(TAG, "error: "+errorCode+", description: " + description + ", " + failingUrl);
            showProgressBar(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // An empty url loads nothing, yet true is still returned, so the navigation is
            // cancelled.
            if (!TextUtils.isEmpty(url)) {

                // Trap any telephone or mail requests, as they'll open
                // in the default handlers for the device
                if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                        // No handler
                    }
                } else {

                    // Handle it ourselves
                    view.loadUrl(url);
                }
            }

            // Returning true stops the web view from loading the url itself, because the loadUrl
            // above or the intent has already handled it.
            return true;
        }
    }

    class URLChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks the message as handled, so the web view's default console
            // logging is skipped.
            return true;
        }
    }
}
