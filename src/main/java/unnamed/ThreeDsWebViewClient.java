/*
 * Decides which WebView navigations leave the page. A URL containing the return URL finishes the
 * activity with a result, and PDF links and market links are handed to other apps. A wallet-scheme
 * link is opened externally only once a shared counter is above 1. Two overrides split the work by
 * API level, the String one before Nougat and the request one from Nougat on, so only one of them
 * acts on a given device. Both bump the static WebActivity.DEFAULT_VALUE on every call, and
 * returning false lets the WebView load the URL itself.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obnezo.app.utils.WebActivity;

import net.synovo.um.android.bossrevapp.R;

/**
 * Class used to terminate current activity when 3DS authorization is completed.
 */
public class ThreeDsWebViewClient extends WebViewClient {

    @NonNull
    public final String getReturnUrl(@NonNull View view) {
        // The return URL comes from the hosting activity's intent extra when present and
        // non-empty. Otherwise, or when the context is not an Activity, the built-in default is
        // used.
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            String returnUrl = activity.getIntent().getStringExtra("EXTRA_3DS_RETURN_URL");
            if (!TextUtils.isEmpty(returnUrl)) {
                return returnUrl;
            }
        }
        return "https://payments.example/3ds_return_url";
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Incremented before the version check, so calls that defer to the other override still
        // advance the counter that the wallet check reads.
        Integer number = WebActivity.DEFAULT_VALUE;
        WebActivity.DEFAULT_VALUE = Integer.valueOf(number.intValue() + 1);

        // we need to handle the corresponding callback only before Nougat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return false;
        }

        try {
            Uri uri = Uri.parse(url);

            // Matches ".pdf" anywhere in the URL, so a query such as ?file=a.pdf also opens
            // externally. If no app can view it, the exception reaches the outer catch and the
            // WebView loads the URL instead.
            if (url.contains(".pdf")) {
                Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
                view.getContext().startActivity(i);
                return true;
            }

            if (url.contains(getReturnUrl(view))) {
                WebActivity.finishWithResult(view);
                return true;
            }

            // Checks to see if url indicates to go to the playstore
            if (Uri.parse(url).getScheme().equals("market")) {
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    ((Activity) view.getContext()).startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {

                    Uri uri1 = Uri.parse(url);
                    String newUrl = "http://play.google.com/store/apps/" + uri1.getHost() + "?" + uri1.getQuery();
                    view.loadUrl(newUrl);
                    return true;
                }
            }

            // Wallet links are taken over only while the counter is above 1; otherwise they fall
            // through to the final return false.
            if (WebActivity.DEFAULT_VALUE > 1) {
                if (Uri.parse(url).getScheme().equals("brwallet")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        ((Activity) view.getContext()).startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // When no wallet app is installed, a toast is shown and the URL is still
                        // consumed, so the WebView does not try to load the custom scheme.
                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.app_dialog_err_no_wallet), Toast.LENGTH_SHORT).show();
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        Integer number = WebActivity.DEFAULT_VALUE;
        WebActivity.DEFAULT_VALUE = Integer.valueOf(number.intValue() + 1);

        // we need to handle the corresponding callback only from Nougat on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        try {
            // Unlike the older override, this one checks the return URL before the PDF test, so a
            // return URL containing ".pdf" finishes the activity.
            if (request.getUrl().toString().contains(getReturnUrl(view))) {
                WebActivity.finishWithResult(view);
                return true;
            }

            if (request.getUrl().toString().contains(".pdf")) {
                Intent i = new Intent(Intent.ACTION_VIEW).setData(request.getUrl());
                view.getContext().startActivity(i);
                return true;
            }

            // Checks to see if url indicates to go to the playstore
            if (request.getUrl().getScheme().equals("market")) {
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(request.getUrl());
                    ((Activity) view.getContext()).startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {

                    Uri uri1 = request.getUrl();
                    String newUrl = "http://play.google.com/store/apps/" + uri1.getHost() + "?" + uri1.getQuery();
                    view.loadUrl(newUrl);
                    return true;
                }
            }

            if (WebActivity.DEFAULT_VALUE > 1) {
                if (request.getUrl().getScheme().equals("brwallet")) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(request.getUrl());
                        ((Activity) view.getContext()).startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.app_dialog_err_no_wallet), Toast.LENGTH_SHORT).show();
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }
}
