package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.data.AccountData;

/**
 * The "about" page of the support screen (BaseActivity code 25): the account's about page
 * (AccountData.aboutUrl) in the web page layout LearnMoreActivity uses.
 */
public final class AboutUsActivity extends BaseActivity {

    public static final String TAG = "AboutUsActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bi.Z);
        setResult(RESULT_OK);
        AccountData account = AccountData.getInstance(getApplicationContext());
        String url = account != null ? account.aboutUrl : null;
        a_2.c(TAG + " - onCreate - url:" + url, 5);
        WebView webView = (WebView) findViewById(as.jc);
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        }
    }
}
