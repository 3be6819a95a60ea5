/*
 * An activity that shows a funds-transfer web page in a WebView. Its address comes from a cached
 * label. init either shows the excluded view stub, opens a MoneyAppPlayStoreDialog, or loads the
 * page straight away; the dialog's detach result then loads the page (-4) or closes the activity
 * (-5). The inner WebViewClient shows a progress dialog while the first page loads and hides it
 * once a page finishes without being overridden; host-lookup failures blank the page and raise an
 * alert. The back key and back press step through web history before leaving, and onDestroy tears
 * down the WebView and client.
 */
package net.synovo.um.android.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.ArrayList;

import net.synovo.um.android.api.com.LogEntries;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.ui.dialog.MoneyAppPlayStoreDialog;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.widget.BaseWebViewClient;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Acts as its own key listener for the WebView and as the listener for label, error and
 * keyboard-dismiss callbacks, so all of these run against this activity's fields.
 */
public final class FundingMoneyTransferActivity extends BaseActivity implements View.OnKeyListener, MissingLabelListener, KeyboardDismissListener {

    public static final String TAG = FundingMoneyTransferActivity.class.getSimpleName();
    /**
     * Set to null in onDestroy; every use checks for null first.
     */
    private WebView webView = null;
    private ViewStub excludedStub;
    /**
     * Never null: it starts empty and is read with an empty default, so an absent extra leaves it
     * as "".
     */
    private String phoneNumber = "";
    /**
     * Filled only in init's non-excluded branch; getClassName falls back to a null URL, and so to
     * the missing-URL alert, while it is still null.
     */
    private CacheLabels cacheLabels = null;

    /**
     * Non-null only while a dialog opened by showMoneyDialog(true) is live. It is assigned after
     * show succeeds and cleared in the dialog's detach callback, which stops a second dialog from
     * opening.
     */
    MoneyAppPlayStoreDialog playStoreDialog;
    /**
     * Shares moneyDialogShown with the dialog's detach callback, so the progress dialog is shown
     * at most once whichever path starts the load.
     */
    FundingMoneyTransferWebViewClient webViewClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a_2.c(TAG + " - onCreate", 5);

        setContentView(bi.am);
        setToolbarVisibility(View.VISIBLE);
        setToolbarWithIds(0, a_2.em);

        Intent intent = getIntent();
        if(intent != null)
        {
            a_2.c(TAG + " - onCreate - haveIntent", 5);

            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                a_2.c(TAG + " - onCreate - haveBundle", 5);

                // The number is later passed to the play-store dialog, and only when it is
                // non-empty.
                phoneNumber = bundle.getString("PhoneNumber", "");

                a_2.c(TAG + " - onCreate - contactNumber from bundle: " + phoneNumber, 5);
            }
        }

        excludedStub = (ViewStub) findViewById(as.nP);
        webView = (WebView) findViewById(as.jc);

        // The client is created even when the WebView is missing, because onDestroy and the dialog
        // callback reach it on their own.
        webViewClient = new FundingMoneyTransferWebViewClient(this);
        if (webView != null) {
            // Cache and history are cleared and caching is turned off, so each visit fetches the
            // page afresh and back navigation cannot return to an earlier visit's pages.
            webView.clearCache(true);
            webView.clearHistory();
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webView.getSettings() != null) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // Routes hardware keys through onKey, which handles back navigation inside the page
            // history.
            webView.setOnKeyListener(this);
        }

        // Log the visit event
        a_2.a(getApplicationContext(), "Add Funds/Visited Send Money", null, 1);

        // Track the visit as Appboy user attributes
        if(FeatureUtils.isAppboyEnabled(getApplicationContext())) {
            // Each visit adds 1 to the visit counter and sets the date attribute to the current
            // time; both run only when FeatureUtils reports the feature enabled.
            com.braze.Braze.getInstance((Context) this).getCurrentUser().incrementCustomUserAttribute("visited_send_money", 1);
            com.braze.Braze.getInstance((Context) this).getCurrentUser().setCustomUserAttributeToNow("visited_send_money_date");
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        a_2.c(TAG + " - onResume", 5);
    }

    @Override
    protected final void init() {
        a_2.c(TAG + " - init", 5);

        // When a_2.b(this) is false, the activity backs out at once and returns, so nothing is
        // loaded.
        if(!a_2.b(this)) {
            a_2.c(TAG + " - init - NOT supported for child accounts", 5);
            onBackPressed();
            return;
        }

        // When excluded, only the stub is made visible; the WebView is never given a URL.
        boolean isMoneyExcluded = a_2.D(this);
        if (isMoneyExcluded)
        {
            a_2.c(TAG + " - init - Money Transfer Excluded", 5);

            if (excludedStub != null) {
                excludedStub.setVisibility(View.VISIBLE);
            }
        } else {
            String logTagEx = TAG + " - init";
            String moneyDeepLink = null;

            Context appContext = getApplicationContext();
            if (appContext != null) {
                // The label cache is fetched here rather than in onCreate, so it is set only on
                // the path that needs it.
                cacheLabels = CacheLabels.getInstance(appContext);
            } else {
                logTagEx += " - appContext is null";
            }

            if (cacheLabels != null) {
                moneyDeepLink = cacheLabels.getLabelValue("BOSSMONEYPKG");
            }

            logTagEx += " - moneyDeepLink:";
            logTagEx += moneyDeepLink;

            // A label whose value equals its own key is treated as unset. For example, a value of
            // "BOSSMONEYPKG" or an empty one loads the page directly, while any other value opens
            // the play-store dialog first.
            if (!TextUtils.isEmpty(moneyDeepLink) && !moneyDeepLink.equalsIgnoreCase("BOSSMONEYPKG")) {
                logTagEx += " - show money dialog";
                a_2.c(logTagEx, 5);
                showMoneyDialog(true);
            } else {
                logTagEx += " - loadURL";
                a_2.c(logTagEx, 5);

                getClassName();
            }
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();

        a_2.c(TAG + " - onPause", 5);

        // Only when the activity is really ending are the keyboard hidden and the play-store
        // dialog dismissed; a plain pause keeps both.
        if (isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder wt = null;
            if (getCurrentFocus() != null) {
                wt = getCurrentFocus().getWindowToken();
            }
            if (imm != null && wt != null) {
                imm.hideSoftInputFromWindow(wt, 0);
            }
            showMoneyDialog(false);
        }
    }

    @Override
    public final void ErrorEvent(String status, ErrorData errorData) {
        a_2.c(TAG + " - ErrorEvent - status " + status, 5);

        // Any progress dialog is stopped first, so the error alert is not hidden behind it.
        stopProgressDialog(false);

        if (this != null && !isFinishing() && errorData != null && errorData instanceof DlgErrorData) {
            DlgErrorData dlgErrData = (DlgErrorData) errorData;
            if (dlgErrData != null && dlgErrData.dlgLabel != null) {
                a_2.c("ErrorEvent - dlgLabel: " + dlgErrData.dlgLabel.toString(), 5);

                // The alert code is the error code with an "E" prefix, for example errorCode 12
                // gives "E12".
                startAlertDialog(null, dlgErrData.dlgLabel, "E"+dlgErrData.errorCode,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
                                stopAlertDialog();
                            }
                        });
            }
        }
    }

    @Override
    public final void MissingLabelErrorEvent(String error) {
        a_2.c(TAG + " - MissingLabelErrorEvent - error=" + error, 5);
        stopProgressDialog(false);
    }

    @Override
    public final void MissingLabelEvent(String status, String refreshLabel) {
        a_2.c(TAG + " - MissingLabelEvent - status " + status, 5);
        stopProgressDialog(false);
    }

    @Override
    public final void requestKeyboardDismiss() {
        KeyboardHelper.hideKeyboard(FundingMoneyTransferActivity.this);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Cache and history are cleared and JavaScript is turned off before destroy. Detaching the
        // client stops further callbacks into this activity.
        if(webView!=null) {
            webView.clearCache(true);
            webView.clearHistory();
            if (webView.getSettings() != null) {
                webView.getSettings().setJavaScriptEnabled(false);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        if (webViewClient != null) {
            // Stops any progress dialog the client started before the reference is dropped.
            webViewClient.dialogDismiss();
            webViewClient = null;
        }
        cacheLabels = null;
    }

    @Override
    public final void onBackPressed() {
        a_2.c(TAG + " - onBackPressed", 5);

        // Goes back one page in the WebView's history if there is one; the activity is left only
        // when the history is empty.
        if(webView != null && webView.canGoBack()) {
            a_2.c(TAG + " - onBackPressed - webView canGoBack", 5);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back on key-down steps back in the page history and consumes the event. Any other key or
        // action is left to the activity's own key handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView != null && webView.canGoBack()) {
                        a_2.c(TAG + " - onKey - action_down - webView canGoBack", 5);
                        webView.goBack();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    private synchronized void requestCallPermission(String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG);
        builder.append(" - onHandleCallPermissionRequest");
        String logTag = builder.toString();

        // msg is used only as a non-empty check; the permission requested does not depend on its
        // text.
        if (this != null && !isFinishing() && !TextUtils.isEmpty(msg)) {
            ArrayList<String> permList = new ArrayList<>();
            // CALL_PHONE is added only when a_2.Y(this) returns false, so an empty list requests
            // nothing.
            if (!a_2.Y(this)) {
                permList.add(Manifest.permission.CALL_PHONE);
            }

            if (permList.size() > 0) {
                String[] permArray = new String[permList.size()];
                for(int i = 0; i < permList.size(); i++) {
                    permArray[i] = permList.get(i);
                }
                // Request code 5 identifies this request in the permission result.
                requestPermissions(null, permArray, 5);
            }
        } else {
            logTag += " - invalid argument";
            a_2.c(logTag, 5);
        }
    }

    private synchronized void showMoneyDialog(boolean show) {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG);
        builder.append(" - showMoneyDialog");
        String logTag = builder.toString();
        logTag += " - display:";
        logTag += show;

        if (show) {
            // A dialog that is already live is left alone, so repeated calls do not stack dialogs.
            if (playStoreDialog != null) {
                logTag += " - dialog exist";
                a_2.c(logTag, 5);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // A destroyed fragment manager cannot show a dialog, so that case is only noted.
                if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                    logTag += " - show";

                    MoneyAppPlayStoreDialog pmtsDialog = new MoneyAppPlayStoreDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("Mode", "MoneyTransfer");
                    if (!TextUtils.isEmpty(phoneNumber))
                    {
                        bundle.putString("PhoneNumber", phoneNumber);
                    }
                    pmtsDialog.setArguments(bundle);

                    // Request code 100 here must match the check in onDetach, or neither result
                    // code is acted on.
                    pmtsDialog.setOnDetachListener(100, new BaseFragment.OnDetachListener() {

                        @Override
                        public void onDetach(int targetReqCode, int resultCode, Bundle bundle) {
                            a_2.c(TAG + " - onDetach - requestCode:" + targetReqCode + " - resultCode:" + resultCode, 5);

                            if (targetReqCode == 100) {
                                // -4 loads the page, first showing the progress dialog unless the
                                // client has already shown it. -5 closes the activity unless it is
                                // already finishing.
                                if (resultCode == -4) {
                                    if (webViewClient != null && !webViewClient.moneyDialogShown) {
                                        webViewClient.moneyDialogShown = true;
                                        showProgressDialog(true);
                                    }
                                    getClassName();
                                } else if (resultCode == -5 && !isFinishing()) {
                                    finish();
                                }
                            }
                            // Cleared on every detach, whatever the result, so a later
                            // showMoneyDialog(true) can open a new dialog.
                            playStoreDialog = null;
                        }
                    });

                    // playStoreDialog is assigned only after show returns; a failed show leaves it
                    // null so a retry stays possible.
                    try {
                        pmtsDialog.show(fragmentManager, "MoneyAppPlayStoreDialog");
                        playStoreDialog = pmtsDialog;
                    } catch(Throwable tr) {
                        logTag += " - Throwable";
                        a_2.c(logTag, 5);
                    }
                } else {
                    logTag += " - invalid fragmentManager";
                    a_2.c(logTag, 5);
                }
            }
        } else {
            if (playStoreDialog == null) {
                logTag += " - dialog is null";
                a_2.c(logTag, 5);
            }
            try {
                try
                {
                    // dismiss throws IllegalStateException once instance state is saved, so
                    // dismissAllowingStateLoss is used then, and also as the fallback when dismiss
                    // throws.
                    if(onSaveInstance == false) {
                        playStoreDialog.dismiss();
                    }
                    else {
                        playStoreDialog.dismissAllowingStateLoss();
                    }
                } catch(IllegalStateException ise) {
                    playStoreDialog.dismissAllowingStateLoss();
                }
            } catch(Throwable tr) {
                logTag += " - Throwable";
                a_2.c(logTag, 5);
            }
        }
    }

    /**
     * Reads the page address from label "CM3015" and loads it into the WebView, or shows the
     * missing-URL alert when no usable address is found.
     */
    final synchronized void getClassName() {
        String logTagEx = TAG + " - loadURL";

        Context appContext = getApplicationContext();
        if (appContext == null) {
            logTagEx += " - appContext is null";
            a_2.c(logTagEx, 5);
        } else {
            String bossURL;
            String labelName = "CM3015";
            logTagEx += " - Label key:";
            logTagEx += labelName;

            if (cacheLabels != null) {
                bossURL = cacheLabels.getLabelValue(this, labelName);
            } else {
                bossURL = null;
            }

            logTagEx += " - label value:";
            logTagEx += bossURL;

            // The value counts as missing when it is empty, equals the key, or equals
            // "getmissing". For example, "CM3015" or "GETMISSING" both lead to the alert, since
            // the checks ignore case.
            if (!TextUtils.isEmpty(bossURL) && !bossURL.equalsIgnoreCase(labelName) && !bossURL.equalsIgnoreCase("getmissing")) {
                a_2.c(logTagEx, 5);

                // A failed load stops the progress dialog, so the spinner is not left running with
                // no page coming.
                try {
                    if (webView != null) {
                        webView.loadUrl(bossURL);
                    }
                } catch (Exception e) {
                    a_2.c(logTagEx + " - Exception", 5);
                    a_2.a(e);
                    stopProgressDialog(false);
                }
            } else {
                a_2.c(logTagEx + " _ missing url vlaue", 5);
                stopProgressDialog(false);
                // The progress dialog is stopped before the alert, because no page load will
                // follow to stop it.
                startAlertDialog(null, new DlgLabel("DLGBURL"), "E",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (v != null) {
                                    a_2.c(TAG + " - loadURL - missing url alertDialog - onClick - " + v.getTag(), 5);

                                    stopAlertDialog();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Drives the progress dialog from page events. pageFinished ends the showing of progress for
     * good, urlOverridden marks navigations taken over by the base client, and moneyDialogShown
     * ensures the progress dialog is shown at most once.
     */
    final class FundingMoneyTransferWebViewClient extends BaseWebViewClient {

        private boolean pageFinished = false;
        private boolean urlOverridden = false;
        boolean moneyDialogShown = false;

        public FundingMoneyTransferWebViewClient(final Context context) {
            super(context);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            a_2.c("FundingMoneyTransferWebViewClient - onPageStarted", 5);
            // Each new page start clears the override flag, so only overrides during this load
            // affect onPageFinished.
            urlOverridden = false;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The base client decides whether the URL is taken over; this override only records a
            // true result.
            boolean shouldOverride = super.shouldOverrideUrlLoading(view, url);

            String logTagEx = "FundingMoneyTransferWebViewClient - shouldOverrideUrlLoading (str)";
            logTagEx += " - shouldOverride:";
            logTagEx += shouldOverride;

            if (shouldOverride) {
                urlOverridden = true;
            }
            a_2.c(logTagEx, 5);

            return shouldOverride;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            boolean shouldOverride = super.shouldOverrideUrlLoading(view, request);

            String logTagEx = "FundingMoneyTransferWebViewClient - shouldOverrideUrlLoading (webReq)";
            logTagEx += " - shouldOverride:";
            logTagEx += shouldOverride;

            if (shouldOverride) {
                urlOverridden = true;
            }
            a_2.c(logTagEx, 5);

            return shouldOverride;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
            a_2.c("FundingMoneyTransferWebViewClient - onLoadResource", 5);
            try {
                // Progress is shown on the first resource load only, never after a page has
                // finished, and not while the play-store dialog is up.
                if (!pageFinished && !moneyDialogShown) {
                    if (playStoreDialog == null) {
                        moneyDialogShown = true;
                        FundingMoneyTransferActivity.this.showProgressDialog(true);
                    }
                }
            } catch(Throwable tr) {
            }
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            a_2.c("FundingMoneyTransferWebViewClient - onPageFinished", 5);
            // A finish that follows an overridden URL leaves the progress dialog running and does
            // not mark the page as finished.
            if(!urlOverridden) {
                pageFinished = true;
                FundingMoneyTransferActivity.this.stopProgressDialog(false);
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            a_2.c("FundingMoneyTransferWebViewClient - onReceivedError - failingUrl=" + failingUrl + " description=" + description, 5);
            LogEntries.getInstance().log(null, failingUrl+"-"+description);
            // A failed host lookup blanks the page and shows the "DLGLIMIT" alert; other errors go
            // to the base client.
            if(errorCode==WebViewClient.ERROR_HOST_LOOKUP)
            {
                view.loadUrl("about:blank");
                DlgLabel labelValue = new DlgLabel("DLGLIMIT");
                FundingMoneyTransferActivity.this.startAlertDialog(null, labelValue, "E",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                a_2.c("FundingMoneyTransferWebViewClient - onClick - alertDialog - onClick", 5);
                                FundingMoneyTransferActivity.this.stopAlertDialog();
                            }

                        });
            }
            else
                super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            int errorCode = error.getErrorCode();
            if(errorCode==WebViewClient.ERROR_HOST_LOOKUP)
            {
                // On newer platforms the request-based callback hands host-lookup errors to the
                // older overload, so both paths share one handler.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
            else
                super.onReceivedError(view, request, error);
        }


        /**
         * Called from onDestroy to stop any progress dialog this client started.
         */
        public final synchronized void dialogDismiss() {
            FundingMoneyTransferActivity.this.stopProgressDialog(false);
        }

        @Override
        protected final void onPermissionDenied(String num) {
            // A denied permission, reported with a number from the base client, leads to a new
            // call-permission request.
            requestCallPermission(num);
        }
    }
}
