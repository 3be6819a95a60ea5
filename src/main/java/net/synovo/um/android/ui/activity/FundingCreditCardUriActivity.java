/*
 * Shows a web page inside a WebView, taking its address from the cached label "ACCTCTRURLLIVE".
 * init shows a progress dialog and reads the label; an empty value, or a value equal to the key
 * itself or to "getmissing", stops the progress and raises a DLGBURL alert, and any other value is
 * loaded. The inner web view client keeps every link inside the same view and shows progress on
 * resource loads until a page finishes. The error and missing-label callbacks stop the progress.
 * Back first walks the web history, and onDestroy tears the view down.
 */
package net.synovo.um.android.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bo.app.AppLogger;
import bo.app.ViewIds;
import bo.app.LayoutIds;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.helper.KeyboardDismissListener;

public final class FundingCreditCardUriActivity extends BaseActivity implements MissingLabelListener,
        KeyboardDismissListener {

    public static final String TAG = FundingCreditCardUriActivity.class.getSimpleName();
    /**
     * Assigned in onCreate and nulled in onDestroy; init calls loadUrl on it without a null check,
     * so it depends on onCreate having run, and any exception there is caught and logged.
     */
    private WebView webView = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.log(TAG + " - onCreate", 5);

        setContentView(LayoutIds.activityFundingCreditCardUri);

        attachPanelMenu();
        setToolbarVisibility(View.VISIBLE);
        setToolbarWithIds(0, AppLogger.titleFundingCreditCard);

        webView = (WebView) findViewById(ViewIds.fundingWebView);
        // The custom client must be in place before init loads the URL so that link and progress
        // callbacks apply from the first page.
        webView.setWebViewClient(new FundingCreditCardUriWebViewClient());
        // JavaScript is turned on only for this page's lifetime; onDestroy turns it off again.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        AppLogger.trackEvent(getApplicationContext(), "Add Funds/Visited CC Uri", null, 1);

    }

    @Override
    protected final void onResume() {
        // The enter transition is set before super.onResume; onPause sets the matching exit
        // transition after super.onPause.
        overridePendingTransition(AppLogger.animResumeEnter, AppLogger.animHold);
        super.onResume();

        AppLogger.log(TAG + " - onResume", 5);
    }

    @Override
    protected final void init() {

        String url = null;

        AppLogger.log(TAG + " - init", 5);

        showProgressDialog(true);

        AppLogger.log(TAG + " - init - label for url ACCTCTRURLLIVE", 5);
        // This activity is passed in and implements MissingLabelListener, so it can receive the
        // missing-label callbacks below.
        url = CacheLabels.getInstance(getApplicationContext()).getLabelValue(this,
                "ACCTCTRURLLIVE");

        if (url != null) {
            AppLogger.log(TAG + " - init - url label value" + url, 5);
        }

        // Three values count as no URL: null or empty, the key echoed back (for example
        // "acctctrurllive" in any case), or "getmissing".
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("ACCTCTRURLLIVE")
                || url.equalsIgnoreCase("getmissing")) {

            AppLogger.log(TAG + " - init - missing url value", 5);

            // The progress started at the top of init is stopped before the alert is shown.
            stopProgressDialog(false);

            startAlertDialog(null, new DlgLabel("DLGBURL"),
                    "E", new MissingUrlAlertListener(this));

        } else {
            AppLogger.log(TAG + " - init - url " + url, 5);

            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

    }

    @Override
    protected final void onPause() {
        super.onPause();
        overridePendingTransition(AppLogger.animHold, AppLogger.animPauseExit);

        AppLogger.log(TAG + " - onPause", 5);
    }

    @Override
    public final void ErrorEvent(String status, ErrorData errorData) {
        try {

            AppLogger.log(TAG + " - ErrorEvent - status " + status, 5);

            stopProgressDialog(false);

            if (this == null || isFinishing()) {
                return;
            }

            // Only a DlgErrorData with a non-null dlgLabel raises an alert; any other error data
            // just stops the progress. The error code is appended to "E", so an errorCode of 12
            // gives "E12".
            if (null != errorData) {
                if (errorData instanceof DlgErrorData) {
                    DlgErrorData dlgErrorData = (DlgErrorData) errorData;
                    if (null != dlgErrorData && dlgErrorData.dlgLabel != null) {

                        AppLogger.log("ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);

                        startAlertDialog(null, dlgErrorData.dlgLabel, "E"
                                        + dlgErrorData.errorCode,
                                new ErrorAlertListener(this));
                    }
                }
            }
        } catch (Exception exception) {

            AppLogger.log(TAG + " - ErrorEvent - Exception " + exception.toString(), 5);

            AppLogger.logException(exception);
        }
    }

    @Override
    public final void MissingLabelErrorEvent(String error) {

        // Neither missing-label callback shows an alert; both only stop the progress dialog.
        AppLogger.log(TAG + " - MissingLabelErrorEvent - error=" + error, 5);

        try {
            stopProgressDialog(false);
        } catch (Exception exception) {
            AppLogger.logException(exception);
        }
    }

    @Override
    public final void MissingLabelEvent(String status, String label) {

        AppLogger.log(TAG + " - MissingLabelEvent - status " + status, 5);

        try {
            stopProgressDialog(false);
        } catch (Exception exception) {
            AppLogger.logException(exception);
        }

    }

    @Override
    public final void requestKeyboardDismiss() {
        KeyboardHelper.hideKeyboard(this);
    }

    /**
     * JavaScript is switched off, the web view destroyed and the reference dropped. onBackPressed
     * checks for a null webView for this reason.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back steps through the WebView history first; only when no earlier page remains does the
        // activity handle it.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    class FundingCreditCardUriWebViewClient extends WebViewClient {

        /**
         * Enclosing activity, used to show and stop its progress dialog from the page callbacks.
         */
        private FundingCreditCardUriActivity activity = null;
        /**
         * Set once a page finishes without a pending override and never reset, so after that
         * onLoadResource no longer shows progress.
         */
        private boolean pageFinished = false;
        /**
         * True between a rerouted link and the next onPageStarted; while true, onPageFinished
         * leaves the progress running.
         */
        private boolean urlOverridden = false;

        private FundingCreditCardUriWebViewClient() {
            activity = FundingCreditCardUriActivity.this;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            AppLogger.log("FundingCreditCardUriWebViewClient - onPageStarted", 5);

            urlOverridden = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            AppLogger.log("FundingCreditCardUriWebViewClient - shouldOverrideUrlLoading", 5);

            // Every link is loaded in this same view, and returning true tells the WebView the
            // navigation was handled here.
            view.loadUrl(url);
            urlOverridden = true;
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            AppLogger.log("FundingCreditCardUriWebViewClient - onLoadResource", 5);

            try {

                // Progress is shown only until the first page has finished; any Throwable from the
                // dialog call is swallowed without logging.
                if (!pageFinished) {
                    activity.showProgressDialog(true);
                }
            } catch (Throwable e) {
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            AppLogger.log("FundingCreditCardUriWebViewClient - onPageFinished", 5);

            try {
                // Progress ends only when no link navigation is pending, so an override followed
                // by a finish does not close the dialog early.
                if (!urlOverridden) {
                    pageFinished = true;
                    activity.stopProgressDialog(false);
                }
            } catch (Exception exception) {
                AppLogger.logException(exception);
            }

        }
    }

    /**
     * Click handler for the missing-URL alert; it only dismisses the alert, and the activity stays
     * open.
     */
    static final class MissingUrlAlertListener implements View.OnClickListener {

      private FundingCreditCardUriActivity activity;

      MissingUrlAlertListener(FundingCreditCardUriActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onClick(View v) {
        AppLogger.log(FundingCreditCardUriActivity.TAG + " - init - missing url alertDialog - onClick - " + v.getTag(), 5);

        this.activity.stopAlertDialog();
      }
    }

    /**
     * Click handler for the alert raised from ErrorEvent; it dismisses the alert and does nothing
     * else.
     */
    static final class ErrorAlertListener implements View.OnClickListener {

      private FundingCreditCardUriActivity activity;

      ErrorAlertListener(FundingCreditCardUriActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onClick(View v) {
        AppLogger.log("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
        this.activity.stopAlertDialog();
      }
    }
}
