/*
 * Shows the parent's URL in a WebView, counts redirect page starts so the back key can skip them,
 * and hands non-web links to other apps. shouldOverrideUrlLoading starts a navigation by resetting
 * the count, onPageStarted adds one for each start before the page finishes, and onBackPressed
 * replays that many goBack calls plus one. The host activity must implement
 * MWBrowserFragmentParent, and the count and WebView history survive recreation through the saved
 * bundle.
 */
package com.obnezo.app.magicwords;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obnezo.app.util.OnBackPressedListener;
import com.obnezo.app.util.WebViewFragment;

public class MWBrowserFragment extends WebViewFragment implements OnBackPressedListener {

    private static final String TAG = "app_MWBrowserFragment";

    private static final String KEY_REDIRECTED_COUNT = "redireced_count";

    private MWBrowserFragmentParent fragmentParent;
    /**
     * Starts true so the first link load resets the redirect count; cleared by a link load or a
     * back press and set again in onPageFinished.
     */
    private boolean isPageFinished = true;
    /**
     * Number of page starts seen since the current navigation began, used by onBackPressed as
     * extra goBack steps.
     */
    private int redirectedCount;
    /**
     * Set when WebView history was restored, which keeps onResume from loading the parent's URL
     * over it.
     */
    private boolean isRestored;
    private boolean paused;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // MWBrowserFragmentParent.
        fragmentParent = (MWBrowserFragmentParent) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        WebView webView = getWebView();
        if (webView != null) {
            webView.setWebViewClient(new URLWebViewClient());
            webView.setWebChromeClient(new URLChromeClient());

            WebSettings settings = webView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setAppCacheEnabled(true);
            settings.setGeolocationEnabled(true);


            // restoreState brings back the back/forward list, and isRestored then blocks the
            // initial load in onResume.
            if (savedInstanceState != null) {
                redirectedCount = savedInstanceState.getInt(KEY_REDIRECTED_COUNT, 0);
                webView.restoreState(savedInstanceState);
                isRestored = true;
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused starts false, so the progress bar is shown on the first resume but not when
        // returning from a pause.
        if (!paused) {
            showProgressBar(true);
        }
        paused = false;

        WebView webView = getWebView();
        // The parent's URL loads only once: when no state was restored and the WebView has no page
        // yet.
        if (!isRestored && webView != null && webView.getUrl() == null) {
            webView.loadUrl(fragmentParent.getWebURL());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering on start and clearing on stop means the activity forwards back presses only
        // while this fragment is visible.
        fragmentParent.setOnBackPressedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        fragmentParent.setOnBackPressedListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Stored in the same bundle as the WebView state and read back in onCreateView.
            outState.putInt(KEY_REDIRECTED_COUNT, redirectedCount);

            WebView webView = getWebView();
            if (webView != null) {
                webView.saveState(outState);
            }
        }
    }

    private void showProgressBar(boolean show) {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        WebView webView = getWebView();
        // Returns false when there is no history so the activity handles the key. Example: two
        // page starts in the last navigation leave redirectedCount at 2, so this calls goBack
        // twice, the count drops to 0, then goBack runs once more.
        if (webView != null && webView.canGoBack()) {
            // skip the pages that were reached by redirects
            while (redirectedCount > 0) {
                webView.goBack();
                redirectedCount--;
            }
            // Cleared before going back so the back navigation's own page start is counted too.
            isPageFinished = false;
            webView.goBack();
            result = true;
        }

        return result;
    }

    private void showError() {
        getActivity();
    }

    /**
     * True only for http or https links with these host prefixes when the matching app package is
     * installed; otherwise the link stays in the WebView.
     */
    private boolean isYelpRequest(final String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://www.yelp.")
                || url.startsWith("https://www.yelp."))
                && isAppInstalled("com.yelp.android");
    }

    private boolean isAppInstalled(final String appPackage) {
        boolean result = false;
        if (!TextUtils.isEmpty(appPackage)) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which gives the false result.
                getActivity().getPackageManager().getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES);
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
        }

        return result;
    }

    class URLChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so the default handling does not
            // log page console output.
            return true;
        }
    }

    class URLWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any start while a navigation is unfinished counts as another redirect step.
            if (!isPageFinished) {
                redirectedCount++;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            isPageFinished = true;
            showProgressBar(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.w(TAG, "error: " + errorCode + ", description: " + description + ", " + failingUrl);
            showProgressBar(false);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;

            // A new navigation begins only after the previous one finished; later calls in the
            // same chain keep adding to the count.
            if (isPageFinished) {
                redirectedCount = 0;
                isPageFinished = false;
            }

            // Returning true stops the WebView from loading the URL itself; ordinary http links
            // fall through and load in place.
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("intent://")) {
                    result = true;
                    handleIntentUrl(view, url);
                } else if (isYelpRequest(url)
                        || url.startsWith("market://")
                        || url.startsWith("vnd:youtube")
                        || url.startsWith("twitter://")
                        || url.startsWith("foursquare://")
                        || url.startsWith("tel:")
                        || url.startsWith("mailto:")) {
                    result = true;
                    handleExternalUrl(view, url);
                }
            }

            return result;
        }

        private void handleIntentUrl(final WebView webView, final String url) {
            try {
                // resolve the intent schema
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // only let the page reach activities that accept browsable intents
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clears any explicit component and selector taken from the URI so resolution goes
                // only by action, data and categories, including BROWSABLE.
                intent.setComponent(null);
                intent.setSelector(null);
                PackageManager packageManager = webView.getContext().getPackageManager();
                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (info != null) {
                    // the activity is available to handle this intent then start the activity else
                    // load the fallback url
                    startActivity(intent);
                } else {
                    // With no matching activity, the page-supplied fallback URL is opened instead;
                    // a missing extra gives null, which handleExternalUrl ignores.
                    handleExternalUrl(webView, intent.getStringExtra("browser_fallback_url"));
                }
            } catch (Exception e) {
                // Parse and start failures are only logged; the WebView still skips the URL
                // because shouldOverrideUrlLoading already returns true.
                Log.w(TAG, e);
            }
        }

        private void handleExternalUrl(final WebView webView, final String url) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    // startActivity throws ActivityNotFoundException when no app handles the URI;
                    // it is caught and logged.
                    startActivity(intent);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
        }
    }
}
