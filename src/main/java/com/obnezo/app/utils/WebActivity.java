/*
 * Screen that shows a web page from intent extras through a data-bound layout, with optional
 * sharing of the current URL and back navigation through the page history. The back key and hide()
 * share one path: step back in the WebView, or, when there is no earlier page or that page is
 * about:blank, return RESULT_OK marked as closed by the user and leave. finishWithResult gives the
 * other exit and marks the close as not made by the user. The system font scale is capped before
 * the base context is attached.
 */
package com.obnezo.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.databinding.DataBindingUtil;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ActivityWebBinding;
import unnamed.Logger;
import unnamed.VisibilityListener;

public class WebActivity extends AppCompatActivity implements VisibilityListener {
    public static Integer DEFAULT_VALUE = 0;
    public ActivityWebBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);

        String url = getIntent().getStringExtra("EXTRA_WEB_URL");
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        // When these extras are absent, caching defaults to on and sharing to off.
        boolean cacheEnabled = getIntent().getBooleanExtra("EXTRA_CACHE_ENABLED", true);
        boolean shareEnabled = getIntent().getBooleanExtra("EXTRA_SHARE_ENABLED", false);

        binding.setUrl(url);
        binding.setTitle(title);
        binding.setCacheEnabled(cacheEnabled);
        binding.setShareEnabled(shareEnabled);
        // This activity is the visibility listener, so the binding's callbacks reach show() and
        // hide().
        binding.setVisibilityListener(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
            float fontSizePercentage = overrideConfiguration.fontScale;
            // Scales above 1.20 are clamped: 1.3 becomes 1.20, while 1.15 is kept. The override is
            // applied before super.attachBaseContext, while the configuration can still be
            // replaced. Errors are logged and the base context is attached anyway.
            if (fontSizePercentage > 1.20f) {
                overrideConfiguration.fontScale = 1.20f;
                applyOverrideConfiguration(overrideConfiguration);
            }
        } catch (Exception ex) {
            Logger.error(ex, "unexpected error");
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null && binding.webView != null) {
            // The WebView's timers are resumed each time the screen comes back, if the view
            // exists.
            binding.webView.resumeTimers();
        }
    }

    @Override
    public void show() {
        String url = binding != null && binding.webView != null ? binding.webView.getUrl() : null;
        // Nothing is shared when the WebView is missing or has no URL.
        if (TextUtils.isEmpty(url)) {
            Logger.info("empty url on sharing");
            return;
        }

        Intent shareIntent = ShareCompat.IntentBuilder
                .from(this)
                .setType("text/plain")
                .setText(url)
                .getIntent();
        // The share intent starts only if some activity can handle it, which avoids
        // ActivityNotFoundException.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        }
    }

    @Override
    public void hide() {
        String backPageUrl = null;
        if (binding != null && binding.webView != null && binding.webView.canGoBack()) {
            WebBackForwardList list = binding.webView.copyBackForwardList();
            // Only an entry before the current one counts as a target for going back.
            if (list.getCurrentIndex() > 0) {
                backPageUrl = list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl();
            }
        }

        if (TextUtils.isEmpty(backPageUrl) || backPageUrl.contains("about:blank")) {
            // The intent that started this screen is returned as the result, with the
            // closed-by-user flag set to true.
            setResult(RESULT_OK, getIntent().putExtra("webView_closed_by_user", true));
            // super.onBackPressed is called directly because this class's onBackPressed would loop
            // back into hide().
            super.onBackPressed();
            return;
        }
        binding.webView.goBack();
    }

    @Override
    public void onBackPressed() {
        hide();
    }

    /**
     * Opens the page with caching on, sharing off and no 3DS return URL.
     */
    public static void start(@NonNull Context context, @NonNull String url, @Nullable String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("EXTRA_WEB_URL", url);
        intent.putExtra("EXTRA_3DS_RETURN_URL", (String) null);
        intent.putExtra("EXTRA_CACHE_ENABLED", true);
        intent.putExtra("EXTRA_SHARE_ENABLED", false);
        intent.putExtra("EXTRA_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * The WebView's context is cast to an Activity, which must hold, and that activity is finished
     * with a result marked as not closed by the user.
     */
    public static void finishWithResult(WebView webView) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("webView_closed_by_user", false);
        ((Activity) webView.getContext()).setResult(RESULT_OK, returnIntent);
        ((Activity) webView.getContext()).finish();
    }
}
